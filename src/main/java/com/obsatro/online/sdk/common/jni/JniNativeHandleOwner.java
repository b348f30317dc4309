package com.obsatro.online.sdk.common.jni;

/**
 * Owns a native handle and frees it on {@link #dispose()}.
 */
public interface JniNativeHandleOwner {

    long getNativeHandle();

    void dispose();
}
