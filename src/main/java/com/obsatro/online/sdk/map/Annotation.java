package com.obsatro.online.sdk.map;

import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * Base interface for annotations that can be placed on the map.
 */
public interface Annotation extends Serializable {
    /**
     * Returns user defined tag for annotation
     *
     * @return user defined tag
     */
    @Nullable
    Object getTag();

    /**
     * Returns annotation unique identifier
     *
     * @return annotation unique identifier
     */
    long getId();
}
