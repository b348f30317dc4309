/*
 * Describes an image held by native code: its non-null identifier, width, height and channel
 * count, plus the native handle it inherits.
 */
package com.obsatro.online.sdk.map.style.images;

import androidx.annotation.NonNull;

import com.obsatro.online.sdk.annotations.Beta;
import com.obsatro.online.sdk.common.jni.JniNativeHandleOwner;

@Beta(month = 12, year = 2019)
public interface Image extends JniNativeHandleOwner {

    @NonNull
    @Beta(month = 12, year = 2019)
    String getId();

    @Beta(month = 12, year = 2019)
    int getWidth();

    @Beta(month = 12, year = 2019)
    int getHeight();

    @Beta(month = 12, year = 2019)
    int getChannels();
}
