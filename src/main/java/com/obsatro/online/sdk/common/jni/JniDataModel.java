package com.obsatro.online.sdk.common.jni;

/**
 * A data model copied into a native object before use.
 */
public interface JniDataModel {

    /**
     * Builds the native object and returns its handle.
     */
    long prepare();
}
