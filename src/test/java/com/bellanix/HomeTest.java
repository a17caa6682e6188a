/*
 * Exercises Home as user u1 against the stub server, with a simulated GPS fix at 23.36, 85.33. The
 * first test checks that opening Home loads the HTML page, fills the local state, district, city
 * and credential tables, and posts the incomplete-profile notification. The SOS tests check that
 * the position is posted online. When location or network fail, they check the fallback to an
 * alert or an SMS.
 */
package com.bellanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.location.ILocationManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Vibrator;
import android.telephony.SmsManager;
import android.webkit.WebView;

import com.bellanix.bean.DatabaseLocal;
import com.bellanix.bean.TriggerSOS;
import com.bellanix.menu.Controller;
import com.bellanix.menu.Home;
import com.bellanix.menu.R;
import com.bellanix.notification.NotificationInfo;
import com.bellanix.services.SentSMS;

import java.lang.reflect.Proxy;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTest {
    /**
     * Hides AppTest's app field: in this class, app is the Application, not the activity
     * controller.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The fix serves as the last known location and also supplies the values the SOS assertions
     * expect.
     */
    private final Location location = new Location(LocationManager.GPS_PROVIDER);
    private Controller controller;

    @Before
    public void registered() throws Exception {
        location.setLatitude(23.36);
        location.setLongitude(85.33);
        // The profile has a mobile number but no name. isValid answers that with "Please Update
        // Your Profile", the text the first test expects in the notification.
        server.profiles.put("u1", new JSONObject().put("uuid", "u1").put("mobile_no", "9876543210"));
    }

    /**
     * Permission, provider state, the binder proxy and the last known location are all set before
     * openHome starts the activity.
     */
    private TriggerSOS openHome(boolean gps) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // gps set to false disables the provider; sosWithoutGpsOrNetwork starts from that case.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        // The location service answers Settings.Secure.isLocationProviderEnabled as the device's would.
        ShadowServiceManager.addBinderService(Context.LOCATION_SERVICE, ILocationManager.class, (ILocationManager) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{ILocationManager.class},
                (proxy, method, args) -> locationManager.isProviderEnabled((String) args[0])));
        // GPSTracker tries the GPS provider first, so this fix is the one it returns.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        controller = openHome();
        return page(controller);
    }

    @Test
    public void homeFillsTablesAndNotifiesAnIncompleteProfile() throws Exception {
        openHome(true);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits until exactly one notification is posted; the table checks below run after that
        // point.
        waitFor(() -> shadowOf(manager).size() == 1);
        WebView page = controller.findViewById(R.id.webView1);
        assertEquals("file:///android_asset/www/Homepage.html", shadowOf(page).getLastLoadedUrl());
        DatabaseLocal db = new DatabaseLocal(app);
        // 24 districts under state id 34 and 2 cities under district 3401 are the counts the stub
        // data yields.
        assertEquals(24, db.selectAll("district", new String[]{"name"}, "name", "state_id=?", new String[]{"34"}).size());
        assertEquals("34", db.selectAll("state", new String[]{"state_id"}, "name", "name=?", new String[]{"JHARKHAND"}).get(0)[0]);
        assertEquals(2, db.selectAll("city", new String[]{"name"}, "name", "district_id=?", new String[]{"3401"}).size());
        assertEquals("u1", db.selectAll("credencial", new String[]{"UUID"}, null, null, null).get(0)[0]);
        // Deleting row 1 of city leaves 5 rows, so the table held 6.
        db.delete(1, "city");
        assertEquals(5, db.selectAll("city", new String[]{"name"}, null, null, null).size());

        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Please Update Your Profile", shadowOf(notification).getContentText());
        // Fires the content intent as a tap would; it must launch NotificationInfo.
        notification.contentIntent.send();
        assertEquals(NotificationInfo.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        leaveAndComeBack(controller);
        // After Home's view is made again, exactly one receiver of a class nested in Home is
        // registered, so recreating the view leaves no extra registration.
        assertEquals(1, receivers(Home.class));
    }

    @Test
    public void sosOnlinePostsThePosition() {
        openHome(true).CallActivityController("SOS");
        // Both the server's alert and the toast must arrive, because the post runs in the
        // background.
        waitFor(() -> !server.alerts.isEmpty() && "Your SOS is Generated".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject alert = server.alerts.get(0);
        assertEquals(23.36, alert.optDouble("latitude"), 1e-9);
        assertEquals(85.33, alert.optDouble("longitude"), 1e-9);
        assertEquals("u1", alert.optString("UUID"));
        // The SOS also vibrates for 3000 ms.
        assertEquals(3000, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void sosWithoutGpsOrNetwork() throws Exception {
        TriggerSOS sos = openHome(false);
        sos.CallActivityController("SOS");
        // With GPS disabled, SOS shows this alert and sends nothing.
        assertEquals("Your Device's GPS is Disable", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // GPS is enabled but there is no fix; the SMS still goes out and carries the UUID.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        sos.CallActivityController("SOS");
        assertTrue(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText().contains("u1"));

        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        // The position is known but no network is active, so the SMS carries the coordinates and
        // the UUID.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        sos.CallActivityController("SOS");
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertTrue(sms.getText(), sms.getText().contains("23.36") && sms.getText().contains("85.33") && sms.getText().contains("u1"));
        // Firing the sent and delivery intents lets SentSMS's receivers finish. Waiting until none
        // is registered checks that they unregister themselves.
        sms.getSentIntent().send();
        sms.getDeliveryIntent().send();
        waitFor(() -> receivers(SentSMS.class) == 0);
        // No alert reached the server in any of the three fallback cases.
        assertTrue(server.alerts.isEmpty());
    }
}
