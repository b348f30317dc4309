package io.fabric.sdk.android;

/**
 * Stand-in for Fabric's Kit (io.fabric.sdk.android, a crash-report service no registry serves): a
 * component that Fabric.with() starts.
 */
public abstract class Kit {
}
