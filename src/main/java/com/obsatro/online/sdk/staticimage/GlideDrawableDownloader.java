/*
 * Loads static map images with Glide after turning each StaticImage into a URL with getURL. One
 * path lets Glide place the result in an ImageView. The other wraps the request in a target that
 * reports success or failure to a DownloadListener.
 */
package com.obsatro.online.sdk.staticimage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class GlideDrawableDownloader implements DrawableDownloader {

    private Context context;

    public GlideDrawableDownloader(Context context) {
        // Only the application context is kept, so this downloader does not hold on to an Activity
        // passed in.
        this.context = context.getApplicationContext();
    }

    @Override
    public void download(StaticImage staticImage, ImageView targetView) {
        // The URL is built with the view's context, while Glide is bound to the stored application
        // context.
        Glide.with(getContext()).load(staticImage.getURL(targetView.getContext())).into(targetView);
    }

    @Override
    public void download(StaticImage staticImage, DownloadListener downloadListener) {
        // The URL is computed once, so both callbacks report the same string that was requested.
        final String url = staticImage.getURL(getContext());

        Glide.with(getContext()).load(url).into(new SimpleTarget<Drawable>() {
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // Runs SimpleTarget's own failure handling before notifying the listener.
                super.onLoadFailed(errorDrawable);
                downloadListener.onFailed(url);
            }

            @Override
            public void onResourceReady(@NonNull Drawable drawable,
                    @Nullable Transition<? super Drawable> transition) {
                // The transition is ignored and the drawable is passed on as delivered.
                downloadListener.onReady(drawable, url);
            }
        });
    }

    @Override
    public Context getContext() {
        return context;
    }
}
