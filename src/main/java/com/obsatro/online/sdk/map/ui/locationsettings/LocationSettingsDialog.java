/*
 * Shows alert dialogs that send the user to system settings. One opens the app's own details page,
 * where its location permission can be granted, and the other opens the device location settings.
 * In both dialogs the positive button starts the matching settings activity through the stored
 * context, and the negative button only dismisses the dialog.
 */
package com.obsatro.online.sdk.map.ui.locationsettings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.obsatro.online.sdk.map.ui.R;

public class LocationSettingsDialog {
    /**
     * Used to build the dialogs, to start the settings activities and to read the package name.
     */
    private Context context;

    public LocationSettingsDialog(Context context) {
        this.context = context;
    }

    /**
     * Shows the alert dialog.
     */
    public void showLocationPermissionDialog() {
        // The message asks the user to allow location, and the Settings button opens the app
        // details page built in openAppDetailsSettings.
        new AlertDialog.Builder(context)
                .setMessage(R.string.go_to_settings_allow_location_msg)
                .setPositiveButton(R.string.btn_settings, (dialog, id) -> onAllowSettingsClicked(dialog, id))
                .setNegativeButton(R.string.btn_cancel, (dialog, id) -> dismissAllowDialog(dialog, id))
                .create()
                .show();
    }

    /**
        * Shows the alert dialog.
     */
    public void showLocationServiceDialog() {
        // The message asks the user to turn location on, and the Settings button opens the device
        // location settings.
        new AlertDialog.Builder(context)
                .setMessage(R.string.go_to_settings_turn_on_location_msg)
                .setPositiveButton(R.string.btn_settings, (dialog, id) -> onTurnOnSettingsClicked(dialog, id))
                .setNegativeButton(R.string.btn_cancel, (dialog, id) -> dismissTurnOnDialog(dialog, id))
                .create()
                .show();
    }

    private void launchIntent(Intent intent) {
        context.startActivity(intent);
    }

    private void onTurnOnSettingsClicked(DialogInterface dialog, int id) {
        openLocationSourceSettings();
    }

    /**
     * Static because it needs only the dialog passed in.
     */
    private static void dismissTurnOnDialog(DialogInterface dialog, int id) {
        dialog.dismiss();
    }

    private static void dismissAllowDialog(DialogInterface dialog, int id) {
        dialog.dismiss();
    }

    private void onAllowSettingsClicked(DialogInterface dialog, int id) {
        openAppDetailsSettings();
    }

    private void openLocationSourceSettings() {
        // Carries no data and opens the device-wide location settings screen.
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        launchIntent(intent);
    }

    private void openAppDetailsSettings() {
        // Builds a package URI from this app's package name, so the details screen opens for this
        // app.
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
        launchIntent(intent);
    }

}
