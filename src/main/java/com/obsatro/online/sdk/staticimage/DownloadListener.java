/*
 * Callbacks that receive a loaded drawable, or a failure, for a static image URL.
 */
package com.obsatro.online.sdk.staticimage;

import android.graphics.drawable.Drawable;

public interface DownloadListener {
    void onReady(Drawable drawable, String url);

    void onFailed(String url);
}
