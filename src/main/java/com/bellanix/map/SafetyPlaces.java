/*
 * Shows police station markers on a map inside a fragment. onCreateView inflates the layout and
 * asks the nested map fragment for its map, and onMapReady then runs. onMapReady centers the
 * camera, installs an info-window adapter and registers a receiver for the "/mapData" action. Two
 * seconds later it starts a POST to "/mapData" through RestClient. The receiver turns the JSON
 * array in the intent's "data" extra into markers, unregisters itself and turns on the my-location
 * layer when location permission is held. The receiver and onDestroyView share the
 * broadcastlistener field, so the receiver is unregistered at most once.
 */
package com.bellanix.map;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.bellanix.menu.R;
import com.bellanix.services.RestClient;

import org.json.JSONArray;
import org.json.JSONObject;

public class SafetyPlaces extends Fragment implements OnMapReadyCallback {
    /**
     * Holds the receiver while it is registered and null once it has been unregistered. The
     * receiver and onDestroyView both check or clear it, so unregisterReceiver is not called on a
     * receiver that is no longer registered.
     */
    BroadcastReceiver broadcastlistener = null;
    View rootView = null;

    public SafetyPlaces() {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {

            this.rootView = inflater.inflate(R.layout.safety_places, container, false);

            // The map lives in a child fragment of this layout, so it is looked up through the
            // child fragment manager. If it is missing, the exception is printed and the inflated
            // view is still returned without a map.
            SupportMapFragment fragment = (SupportMapFragment) this.getChildFragmentManager().findFragmentById(R.id.safeplaces);
            fragment.getMapAsync(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return this.rootView;
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        try {

            LatLng latLng = new LatLng(23.3440997, 85.309562);
            // Moves the camera to a fixed starting point at zoom level 10 before any marker data
            // arrives.
            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(latLng).zoom(10f).build()));

            // Created on the thread running onMapReady, so the delayed request below runs on that
            // same thread's looper.
            final Handler handler = new Handler();

            googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {


                @Override
                public View getInfoWindow(Marker marker) {
                    // Returning null keeps the default info-window frame, so the map calls
                    // getInfoContents for the inner content instead.
                    return null;
                }


                @SuppressLint("InflateParams")
                @Override
                public View getInfoContents(Marker marker) {
                    View view = getActivity().getLayoutInflater().inflate(R.layout.map_infowindow, null);

                    TextView tv_lat = view.findViewById(R.id.tv_lat);
                    TextView tv_lng = view.findViewById(R.id.tv_lng);

                    // The marker title goes into tv_lat and the snippet into tv_lng. Markers added
                    // by this fragment set only a title, so tv_lng gets no snippet text for them.
                    tv_lat.setText(marker.getTitle());
                    tv_lng.setText(marker.getSnippet());
                    return view;
                }
            });

            broadcastlistener = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    try {

                        // Expects a JSON array of objects, each with numeric "lat" and "lon" and a
                        // string "ps_name". A missing key or malformed text throws before the
                        // unregister below: markers already added stay, and the receiver stays
                        // registered until onDestroyView.
                        JSONArray jarray = new JSONArray(intent.getStringExtra("data"));
                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject json = jarray.getJSONObject(i);
                            LatLng latLng = new LatLng(json.getDouble("lat"), json.getDouble("lon"));

                            googleMap.addMarker(new MarkerOptions()
                                    .position(latLng)
                                    .title(json.getString("ps_name"))
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.police_stn)));
                        }
                        // Unregisters after the first fully parsed batch, so later broadcasts with
                        // the same action add no duplicate markers. Clearing the field makes
                        // onDestroyView skip a second unregister.
                        getActivity().unregisterReceiver(broadcastlistener);
                        broadcastlistener = null;

                        // The my-location layer needs either fine or coarse location. With both
                        // denied the method returns and the markers stay without that layer.
                        if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        googleMap.setMyLocationEnabled(true);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            // Registered before the delayed request is posted, so a "/mapData" broadcast that
            // follows the request already finds a receiver in place.
            getActivity().registerReceiver(broadcastlistener, new IntentFilter("/mapData"));




            // After a 2000 ms delay, builds a RestClient POST with an empty JSON body for
            // "/mapData", passing the current activity as its context. Exceptions from setup or
            // execute are printed, and the map keeps only its camera position.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        RestClient restprogram = new RestClient();
                        JSONObject jsonprogram = new JSONObject();
                        restprogram.setMethod("POST");
                        restprogram.setTable("/mapData");
                        restprogram.setRequestData(jsonprogram);
                        restprogram.setContext(getActivity());
                        restprogram.execute();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, 2000);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        // Covers the case where the view goes away before any data arrived, or after a failed
        // parse, while the receiver is still registered.
        if (broadcastlistener != null) getActivity().unregisterReceiver(broadcastlistener);
        broadcastlistener = null;
        super.onDestroyView();
    }
}
