package com.obsatro.online.sdk.map.ui.currentlocation;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.obsatro.online.sdk.map.ui.locationsettings.LocationSettingsDialog;

/**
 * Runs while the user's location is not available: it asks the user to grant the location
 * permission, or, when that is granted, to turn location services on.
 */
class LocationStatusAction implements CurrentLocationViewAction {
    private final Context context;
    private final CurrentLocationView.LocationStatusListener listener;

    LocationStatusAction(Context context, CurrentLocationView.LocationStatusListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public boolean isValid() {
        return listener != null && !listener.isAvailable();
    }

    @Override
    public void perform() {
        LocationSettingsDialog dialog = new LocationSettingsDialog(context);
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            dialog.showLocationPermissionDialog();
        } else {
            dialog.showLocationServiceDialog();
        }
    }
}
