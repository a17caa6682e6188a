// Stand-in for Google Maps (play-services-maps before 17 is not served; 17+ is AndroidX): it draws no map.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
