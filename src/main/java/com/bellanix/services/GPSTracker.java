package com.bellanix.services;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's last known position: from GPS when it has one, else from the network provider.
 */
public class GPSTracker {
    private Context context;
    private Location location;

    public GPSTracker(Context context) {
        this.context = context;
        getLocation();
    }

    /**
     * Null when neither provider knows a position or location access is not granted.
     */
    @SuppressLint("MissingPermission")
    public Location getLocation() {
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            location = null;
        }
        return location;
    }

    /**
     * 0 when no position is known.
     */
    public double getLatitude() {
        return location == null ? 0 : location.getLatitude();
    }

    public double getLongitude() {
        return location == null ? 0 : location.getLongitude();
    }
}
