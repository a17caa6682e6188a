/*
 * Shows a map and marks the device's last known position on it. onCreateView creates the progress
 * dialog and asks the child SupportMapFragment for its map asynchronously, so onMapReady runs
 * later and relies on progress already being set. onMapReady reads the position through
 * GPSTracker, drops a marker there with the coordinates as its snippet, and zooms the camera to
 * it.
 */
package com.bellanix.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellanix.menu.R;
import com.bellanix.notification.MyProgressDialog;
import com.bellanix.services.GPSTracker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * My location: a map that marks the device's position and moves the camera there.
 */
public class Googlemap extends Fragment implements OnMapReadyCallback {
    /**
     * Created in onCreateView and cancelled in onMapReady, whether or not a position was found.
     */
    MyProgressDialog progress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_googlemap, container, false);
        progress = new MyProgressDialog(getActivity());
        ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
        return rootView;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        GPSTracker gps = new GPSTracker(getActivity());
        // getLocation asks the providers again. When it returns null, no marker is added and the
        // camera stays where it was.
        if (gps.getLocation() != null) {
            LatLng position = new LatLng(gps.getLatitude(), gps.getLongitude());
            googleMap.addMarker(new MarkerOptions().position(position).title("You are here")
                    .snippet(gps.getLatitude() + ", " + gps.getLongitude()));
            // Zoom level 15 gives a street-scale view centred on the marker.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 15f));
        }
        progress.cancel();
    }
}
