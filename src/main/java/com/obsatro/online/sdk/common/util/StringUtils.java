/*
 * Turns HTML into styled text with the Html.fromHtml form the running Android version supports.
 */
package com.obsatro.online.sdk.common.util;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

/**
 * String helpers.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static Spanned fromHtml(String html) {
        // Legacy mode on N and later keeps the block spacing of the older one-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }
}
