// Stand-in for Google Maps (play-services-maps before 17 is not served; 17+ is AndroidX): it draws no map.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
