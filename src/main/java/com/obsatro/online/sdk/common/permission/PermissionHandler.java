package com.obsatro.online.sdk.common.permission;

/**
 * Asks the user for the permissions that are not granted yet.
 */
public interface PermissionHandler {

    void askForNotGrantedPermissions();

    void askForNotGrantedPermissions(PermissionCallback callback);

    /**
     * Told when the permissions could not be asked for, because the user declined them before.
     */
    interface PermissionCallback {
        void onPermissionNotGrantedByUser();
    }
}
