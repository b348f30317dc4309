package com.obsatro.online.sdk.map.style.expression;

import com.obsatro.online.sdk.annotations.Beta;
import com.obsatro.online.sdk.common.jni.JniNativeHandleOwner;

/**
 * A style expression held by native code.
 */
@Beta(month = 12, year = 2019)
public interface Expression extends JniNativeHandleOwner {
}
