package com.obsatro.online.sdk.map;

import com.obsatro.online.sdk.common.jni.NativeObject;

/**
 * Base of the chevrons that ChevronController adds: each creates its native indicator on the
 * given event bus when added.
 */
abstract class AbstractChevron implements Chevron {
    abstract void createNative(NativeObject nativeEventBus);
}
