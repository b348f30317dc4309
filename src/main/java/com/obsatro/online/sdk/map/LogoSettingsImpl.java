/*
 * Switches the map logo between its default and inverted looks and sets the label's text color to
 * match: black for the default logo, white for the inverted one. The context used to resolve
 * colors is taken once from the text view.
 */
package com.obsatro.online.sdk.map;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obsatro.online.sdk.map.ui.logo.LogoView;

import timber.log.Timber;

class LogoSettingsImpl implements LogoSettings {
    private Context context;
    private LogoView logoView;
    private TextView textView;

    LogoSettingsImpl(LogoView logoView, TextView textView) {
        this.context = textView.getContext();
        this.logoView = logoView;
        this.textView = textView;
    }

    @Override
    public void applyDefaultLogo() {
        Timber.d("applyDefaultLogo()", new Object[0]);
        this.logoView.applyDefaultLogo();
        // ContextCompat turns the color resource ID into an ARGB value.
        this.textView.setTextColor(ContextCompat.getColor(this.context, R.color.black_fully_opaque));
    }

    @Override
    public void applyInvertedLogo() {
        Timber.d("applyInvertedLogo()", new Object[0]);
        this.logoView.applyInvertedLogo();
        this.textView.setTextColor(ContextCompat.getColor(this.context, R.color.white_fully_opaque));
    }
}
