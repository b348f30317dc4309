package com.obsatro.online.sdk.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Identity of the application that uses the SDK.
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    public static String getApplicationID(Context context) {
        return context.getPackageName();
    }

    /**
     * @return the application's id and version name, e.g. "com.example.app/1.0"
     */
    public static String getApplicationUserAgent(Context context) {
        return getApplicationID(context) + "/" + getPackageInfo(context).versionName;
    }

    /**
     * @return the application's version code
     */
    public static String getApplicationVersion(Context context) {
        return String.valueOf(getPackageInfo(context).versionCode);
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("Cannot read the package of " + context.getPackageName(), e);
        }
    }
}
