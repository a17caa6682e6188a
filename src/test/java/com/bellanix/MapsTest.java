/*
 * Opens Home's map, safe-places and safety-tips pages and the About screen, then reads back what
 * the map recorded and what text the window shows. Each test calls open with a page key: it grants
 * fine location, stores profile "u1" on the test server, opens Home and asks it to switch page.
 * The map helper then takes the GoogleMap from a SupportMapFragment nested in the fragment that
 * sits in frame_container. The shown helper searches the whole window for a text, so tips and
 * About texts are found wherever they sit.
 */
package com.bellanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.bellanix.map.SafetyPlaces;
import com.bellanix.menu.Controller;
import com.bellanix.menu.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

/** Home's map and tips pages, and About. */
public class MapsTest extends AppTest {
    /**
     * Set by open and used by map, shown and the reflection check, so each test must call open
     * before the other helpers.
     */
    private Controller c;

    private void open(String page) throws Exception {
        // Location is granted before Home opens; safePlacesShowStations expects my-location on,
        // and safePlacesLetGoOfTheirReceiver later denies it to see it turn off.
        shadowOf(getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        server.profiles.put("u1", new JSONObject().put("uuid", "u1").put("name", "Asha").put("mobile_no", "5550100"));
        c = openHome();
        // The page key goes to Controller's CallActivityController through the page helper;
        // "mylocation", "safeplaces" and "safety_tips" are the keys used here.
        page(c).CallActivityController(page);
        waitFor(() -> true);
    }

    private GoogleMap map(int id) {
        Fragment page = c.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        // A one-element array lets the callback store the map, since a lambda can only capture
        // effectively final locals.
        GoogleMap[] map = {null};
        ((SupportMapFragment) page.getChildFragmentManager().findFragmentById(id)).getMapAsync(m -> map[0] = m);
        // getMapAsync may hand the map over later, so the helper waits until the callback has
        // filled the array.
        waitFor(() -> map[0] != null);
        return map[0];
    }

    @Test
    public void myLocationIsMarked() throws Exception {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(23.35);
        l.setLongitude(85.33);
        // The last-known GPS fix is set before the page opens, so the page starts from 23.35,
        // 85.33.
        shadowOf((LocationManager) getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
        open("mylocation");
        GoogleMap map = map(R.id.map);
        // The seeded fix must show up in two places: longitude 85.33 on the first marker and
        // latitude 23.35 on the camera target, each within 1e-9.
        assertEquals(85.33, map.getMarkers().get(0).getPosition().longitude, 1e-9);
        assertEquals(23.35, map.getCameraPosition().target.latitude, 1e-9);
        // mapon is a private field of Controller, so it is read by reflection; it must be true
        // once the my-location map is up.
        Field mapon = Controller.class.getDeclaredField("mapon");
        mapon.setAccessible(true);
        assertTrue(mapon.getBoolean(c));
    }

    @Test
    public void safePlacesShowStations() throws Exception {
        open("safeplaces");
        GoogleMap map = map(R.id.safeplaces);
        // The camera is checked before the stations are awaited, so this longitude is the page's
        // starting centre.
        assertEquals(85.309562, map.getCameraPosition().target.longitude, 1e-9);
        // Advancing the main looper by two seconds lets the page's delayed work run before markers
        // are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Markers must match this resource entry by entry and in the same order: title from
        // ps_name, position from lat and lon.
        JSONArray stations = new JSONArray(new String(getClass().getResourceAsStream("/server/police_stations.json").readAllBytes()));
        waitFor(() -> map.getMarkers().size() == stations.length());
        for (int i = 0; i < stations.length(); i++) {
            Marker m = map.getMarkers().get(i);
            JSONObject s = stations.getJSONObject(i);
            assertEquals(s.getString("ps_name"), m.getTitle());
            assertEquals(s.getDouble("lat"), m.getPosition().latitude, 1e-9);
            assertEquals(s.getDouble("lon"), m.getPosition().longitude, 1e-9);
            // Every station marker must use the police_stn drawable.
            assertEquals(R.drawable.police_stn, m.getIcon().resourceId);
        }
        assertTrue(map.isMyLocationEnabled());
        // The adapter is called directly with a fresh marker; its title must land in tv_lat and
        // its snippet in tv_lng.
        View info = map.getInfoWindowAdapter().getInfoContents(new Marker(new MarkerOptions().title("Lalpur PS").snippet("open")));
        assertEquals("Lalpur PS", ((TextView) info.findViewById(R.id.tv_lat)).getText().toString());
        assertEquals("open", ((TextView) info.findViewById(R.id.tv_lng)).getText().toString());
    }

    @Test
    public void safePlacesLetGoOfTheirReceiver() throws Exception {
        open("safeplaces");
        map(R.id.safeplaces);
        // After the page is left and reopened, exactly one SafetyPlaces receiver may be
        // registered.
        leaveAndComeBack(c);
        GoogleMap map = map(R.id.safeplaces);
        assertEquals(1, receivers(SafetyPlaces.class));
        // With location denied and two seconds passed, markers must stay on the map, the receiver
        // count must drop to zero and my-location must be off.
        shadowOf(getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> !map.getMarkers().isEmpty() && receivers(SafetyPlaces.class) == 0);
        assertFalse(map.isMyLocationEnabled());
    }

    @Test
    public void tipsAndAboutShowTheirTexts() throws Exception {
        open("safety_tips");
        // Each of the five tip strings must appear somewhere in the window.
        for (int tip : new int[]{R.string.tip1, R.string.tip2, R.string.tip3, R.string.tip4, R.string.tip5}) assertTrue(shown(c.getString(tip)));
        shadowOf(c).clickMenuItem(R.id.menu_about);
        // The About view is awaited because the menu click replaces the page after the click
        // returns.
        waitFor(() -> c.findViewById(R.id.about1) != null);
        for (String text : new String[]{"Help Button.", "Volume UP", "Mobile Data is ON.", "Version 4.1"}) assertTrue(text, shown(text));
        // Surrounding whitespace is trimmed, so only the word itself is compared.
        assertEquals("AND", ((TextView) c.findViewById(R.id.about2)).getText().toString().trim());
    }

    private boolean shown(String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the string, ignoring case; an
        // empty list means the text is not shown.
        c.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }
}
