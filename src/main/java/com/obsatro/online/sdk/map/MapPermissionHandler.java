/*
 * Sends permission requests and checker creation through an AppPermissionHandler when built with
 * an Activity, and otherwise straight to the AndroidPermissionChecker factories using the plain
 * Context. The Activity test runs once in the constructor. Its result, hasActivity, decides every
 * later branch, so the AppPermissionHandler field is set only in that case and is read only behind
 * the same flag.
 */
package com.obsatro.online.sdk.map;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.obsatro.online.sdk.common.permission.AndroidPermissionChecker;
import com.obsatro.online.sdk.common.permission.AppPermissionHandler;
import com.obsatro.online.sdk.common.permission.PermissionChecker;
import com.obsatro.online.sdk.common.permission.PermissionHandler;

import timber.log.Timber;

class MapPermissionHandler implements PermissionHandler {

    private AppPermissionHandler appPermissionHandler;
    private Context context;
    /**
     * Fixed at construction; no shown method assigns it again, so the context is never re-checked.
     */
    private boolean hasActivity;

    MapPermissionHandler(Context context) {
        this.context = context;
        this.hasActivity = isActivity(context);
        initAppPermissionHandler(context);
    }

    private void initAppPermissionHandler(Context context) {
        if (hasActivity) {
            appPermissionHandler = createAppPermissionHandler(context);
        } else {
            Timber.d("PermissionHandler created without Activity!");
        }
    }

    @NonNull
    @VisibleForTesting
    protected AppPermissionHandler createAppPermissionHandler(Context context) {
        return new AppPermissionHandler(context);
    }

    /**
     * With an Activity the checker comes from the app handler's addLocationChecker; otherwise it
     * is built from the Context alone.
     */
    PermissionChecker createLocationPermissionChecker() {
        if (hasActivity) {
            return appPermissionHandler.addLocationChecker();
        } else {
            return AndroidPermissionChecker.createLocationChecker(context);
        }
    }

    @Override
    public void askForNotGrantedPermissions() {
        Timber.d("askForNotGrantedPermissions()");
        if (hasActivity) {
            appPermissionHandler.askForNotGrantedPermissions();
        } else {
            Timber.d("It was not possible to ask for permissions because permission handler was created without Activity.");
        }
    }

    @Override
    public void askForNotGrantedPermissions(PermissionCallback callback) {
        // Without an Activity the callback is never invoked, so callers must not wait on it.
        if (hasActivity) {
            appPermissionHandler.askForNotGrantedPermissions(callback);
        } else {
            Timber.d("It was not possible to ask for permissions because permission handler was created without Activity.");
        }
    }

    PermissionChecker createWriteSdCardChecker() {
        if (hasActivity) {
            return appPermissionHandler.addWriteSDCardCheck();
        } else {
            return new AndroidPermissionChecker.WriteSDCardChecker(context);
        }
    }

    @VisibleForTesting
    protected boolean isActivity(Context context) {
        return context instanceof Activity;
    }
}
