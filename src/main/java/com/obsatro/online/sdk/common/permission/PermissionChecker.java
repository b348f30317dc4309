package com.obsatro.online.sdk.common.permission;

/**
 * Checks whether a set of permissions is granted.
 */
public interface PermissionChecker {

    /**
     * @return true when at least one of the checked permissions is not granted
     */
    boolean ifNotAllPermissionGranted();
}
