package com.obsatro.online.sdk.common.jni;

/**
 * Base of the request queries: a data model that is prepared into a native object for one request and
 * disposed after it.
 */
public abstract class BaseRequestQuery implements NativeObject, JniDataModel {

    @Override
    public boolean isAutoDisposable() {
        return true;
    }
}
