package com.obsatro.online.sdk.map;

import java.io.Serializable;

/**
 * The content of a balloon shown for a selected marker or traffic point.
 */
public interface MarkerBalloon extends Serializable {
}
