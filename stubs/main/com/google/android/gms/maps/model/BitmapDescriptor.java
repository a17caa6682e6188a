// Stand-in for Google Maps (play-services-maps before 17 is not served; 17+ is AndroidX): it draws no map.
package com.google.android.gms.maps.model;

/**
 * A marker's icon: here the drawable resource it comes from.
 */
public final class BitmapDescriptor {
    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
