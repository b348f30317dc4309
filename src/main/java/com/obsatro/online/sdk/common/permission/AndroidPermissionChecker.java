/*
 * Checks a fixed list of permissions with ContextCompat.checkSelfPermission on every call, so the
 * results follow grants and revocations made after construction. The factory method and the nested
 * subclass preset the list to fine location or to writing external storage.
 */
package com.obsatro.online.sdk.common.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Checks Android runtime permissions.
 */
public class AndroidPermissionChecker implements PermissionChecker {

    private final Context context;
    private final List<String> permissions;

    public AndroidPermissionChecker(Context context, String... permissions) {
        this.context = context;
        // Arrays.asList wraps the varargs array. With no permissions given the list is empty, so
        // ifNotAllPermissionGranted returns false.
        this.permissions = Arrays.asList(permissions);
    }

    public static AndroidPermissionChecker createLocationChecker(Context context) {
        return new AndroidPermissionChecker(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Override
    public boolean ifNotAllPermissionGranted() {
        return !getNotGrantedPermission().isEmpty();
    }

    /**
     * Keeps the given order, and a permission that is listed twice and not granted appears twice.
     */
    public List<String> getNotGrantedPermission() {
        List<String> notGranted = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                notGranted.add(permission);
            }
        }
        return notGranted;
    }

    /**
     * Checks the permission to write to external storage.
     */
    public static class WriteSDCardChecker extends AndroidPermissionChecker {

        public WriteSDCardChecker(Context context) {
            super(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }
}
