/*
 * Takes one location snapshot in the constructor. It uses the GPS provider's last known fix, or
 * else the network provider's, and never asks for updates afterwards. The latitude and longitude
 * getters read that snapshot and return 0.0 when no fix was found. A flag records whether either
 * provider was enabled. showSettingsAlert lets the user jump to the system location settings when
 * tracking is off.
 */
package com.selveno.callaplumber_u.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import com.selveno.callaplumber_u.R;

/**
 * Reads the last known location once, from GPS or else from the network provider.
 */
public class GPSTracker {

    private final Context context;
    /**
     * True when GPS or network is enabled, even if neither gave a last known fix, so a true flag
     * doesn't promise non-zero coordinates.
     */
    private boolean isGPSTrackingEnabled;
    private Location location;

    public GPSTracker(Context context) {
        this.context = context;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        isGPSTrackingEnabled = gps || network;
        try {
            if (gps) {
                location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            // The network provider is tried only when it is enabled and GPS gave nothing, either
            // because GPS is off or because its last known location was null.
            if (location == null && network) {
                location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            // Without the location permission there is no fix; the coordinates stay 0.0.
            location = null;
        }
    }

    public boolean getIsGPSTrackingEnabled() {
        return isGPSTrackingEnabled;
    }

    /**
     * Falls back to 0.0 when the constructor found no location, for instance when both providers
     * were off or returned null.
     */
    public double getLatitude() {
        return location != null ? location.getLatitude() : 0.0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0.0;
    }

    public void showSettingsAlert() {
        new AlertDialog.Builder(context)
                .setTitle(R.string.location_off)
                .setMessage(R.string.location_off_message)
                .setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system screen for location sources, using the context given to
                        // the constructor.
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
