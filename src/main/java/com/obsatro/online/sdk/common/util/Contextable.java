package com.obsatro.online.sdk.common.util;

import android.content.Context;

import androidx.annotation.Nullable;

/**
 * Defines an object that provides a {@link Context}.
 *
 */
public interface Contextable {

    /**
     * Returns context.
     *
     * @return Context
     */
    @Nullable
    Context getContext();

}
