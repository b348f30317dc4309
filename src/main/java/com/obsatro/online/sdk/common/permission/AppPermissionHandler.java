package com.obsatro.online.sdk.common.permission;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.google.common.collect.ImmutableList;
import com.obsatro.online.sdk.annotations.DeprecatedSince;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Handler helps to manage permissions - controls whenever permission is granted, check if permission
 * should be asked and ask user for permissions.
 * Note: Maps with location should include permission check for location permission explicitly.
 *
 * <pre>{@code <uses-permission android:name="android.permission.ACCESS_FINE_LOCATION" /> }</pre>
 **/
public class AppPermissionHandler implements PermissionHandler {

    /**
     * Checkers only accumulate and are never removed. build() runs on every ask, so later
     * additions are included. Adding the same checker type twice asks for its permissions twice.
     */
    ImmutableList.Builder<AndroidPermissionChecker> checkersBuilder;

    private final Activity activity;

    /**
     * This is shared by every instance and can be reassigned. The activity's
     * onRequestPermissionsResult must compare against the value in force when the request was
     * made.
     */
    public static int requestCode = 21;

    /**
     * Handler helps to manage permissions - controls whenever permission is granted, check if permission
     * should asked and ask user for permissions.
     * Note: Maps with location should include permission check for location permission explicitly.
     *
     * <pre>{@code <uses-permission android:name="android.permission.ACCESS_FINE_LOCATION" /> }</pre>
     *
     * @param activity {@link Activity} that is connected with SDK component related to permission handler
     */
    public AppPermissionHandler(Activity activity) {
        this.checkersBuilder = ImmutableList.builder();
        this.activity = activity;
    }

    @Deprecated
    @DeprecatedSince(month = 7, year = 2019)
    public AppPermissionHandler(Context context) {
        // An application or service context is rejected, because permission requests need an
        // Activity.
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException("Argument has to be an Activity");
        }
        this.checkersBuilder = ImmutableList.builder();
        this.activity = (Activity) context;
    }

    /**
     * With no callback, the rationale case ends silently.
     */
    private void retryAskForNotGrantedPermissions() {
        askForNotGrantedPermissions(null);
    }

    /**
     * Returns true only when every permission wants a rationale. If any one does not, all of them
     * are requested from the system.
     */
    private boolean shouldShowRationaleForAll(List<String> permissions) {
        for (String permission : permissions) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    permission)) {
                return false;
            }
        }

        return true;
    }

    @NonNull
    public AndroidPermissionChecker addLocationChecker() {
        AndroidPermissionChecker checker =
                AndroidPermissionChecker.createLocationChecker(activity);
        this.checkersBuilder.add(checker);

        return checker;
    }

    @NonNull
    public AndroidPermissionChecker addWriteSDCardCheck() {
        AndroidPermissionChecker checker = new AndroidPermissionChecker.WriteSDCardChecker(activity);
        this.getAndroidPermissionCheckersBuilder().add(checker);
        return checker;
    }

    @Override
    public void askForNotGrantedPermissions() {
        // new Handler() binds to the calling thread's Looper, so this must run on a Looper thread
        // such as the main one. The ask runs 100 ms later.
        new Handler().postDelayed(this::retryAskForNotGrantedPermissions, 100);
    }

    @Override
    public void askForNotGrantedPermissions(PermissionHandler.PermissionCallback permissionCallback) {
        List<String> permissionsToAsk = new ArrayList<>();

        for (AndroidPermissionChecker permissionChecker : this.checkersBuilder.build()) {
            if (permissionChecker.ifNotAllPermissionGranted()) {
                List<String> notGrantedPermission = permissionChecker.getNotGrantedPermission();
                Timber.d("Permission to ask: " + notGrantedPermission);
                permissionsToAsk.addAll(notGrantedPermission);
            }
        }

        int permissionsToAskCount = permissionsToAsk.size();
        if (permissionsToAskCount == 0) { // if list is empty, then permission is already granted
            return;
        }
        Timber.d("PERMISSION_REQUEST_ID " + requestCode);
        // When every missing permission needs a rationale, no system dialog is shown. The caller
        // is told through the callback instead.
        if (shouldShowRationaleForAll(permissionsToAsk)) {
            if (permissionCallback != null) {
                permissionCallback.onPermissionNotGrantedByUser();
            }
        } else {
            // The outcome arrives in the activity's onRequestPermissionsResult under requestCode.
            ActivityCompat.requestPermissions(activity, permissionsToAsk.toArray(new String[permissionsToAskCount]), requestCode);
        }
    }

    @NonNull
    public ImmutableList.Builder<AndroidPermissionChecker> getAndroidPermissionCheckersBuilder() {
        return this.checkersBuilder;
    }
}
