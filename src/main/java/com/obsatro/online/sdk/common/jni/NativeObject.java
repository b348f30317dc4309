package com.obsatro.online.sdk.common.jni;

/**
 * A Java object backed by a native object, reached through its handle.
 */
public interface NativeObject {

    long getNativeHandle();

    void dispose();

    /**
     * Whether the owner of a call may dispose this object once it is done with it.
     */
    boolean isAutoDisposable();
}
