package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for Crashlytics (com.crashlytics.android, a crash-report service no registry serves):
 * a kit that reports nothing.
 */
public class Crashlytics extends Kit {
}
