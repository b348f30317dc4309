/*
 * Loads a static image either straight into an ImageView or through DownloadListener callbacks,
 * using the context from Contextable.
 */
package com.obsatro.online.sdk.staticimage;

import android.widget.ImageView;

import com.obsatro.online.sdk.common.util.Contextable;

interface DrawableDownloader extends Contextable {

    void download(StaticImage image, ImageView targetView);

    void download(StaticImage url, DownloadListener downloadListener);

}
