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
import com.bellanix.menu.R;
import com.bellanix.notification.NotificationInfo;

import java.lang.reflect.Proxy;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Controller controller;

    @Before
    public void registered() throws Exception {
        server.profiles.put("u1", new JSONObject().put("uuid", "u1").put("mobile_no", "9876543210"));
    }

    private TriggerSOS openHome(boolean gps) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        // The location service answers Settings.Secure.isLocationProviderEnabled as the device's would.
        ShadowServiceManager.addBinderService(Context.LOCATION_SERVICE, ILocationManager.class, (ILocationManager) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{ILocationManager.class},
                (proxy, method, args) -> locationManager.isProviderEnabled((String) args[0])));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(23.36);
        location.setLongitude(85.33);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        controller = openHome();
        return page(controller);
    }

    @Test
    public void homeFillsTablesAndNotifiesAnIncompleteProfile() throws Exception {
        openHome(true);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(manager).size() == 1);
        WebView page = controller.findViewById(R.id.webView1);
        assertEquals("file:///android_asset/www/Homepage.html", shadowOf(page).getLastLoadedUrl());
        DatabaseLocal db = new DatabaseLocal(app);
        assertEquals(24, db.selectAll("district", new String[]{"name"}, "name", "state_id=?", new String[]{"34"}).size());
        assertEquals("34", db.selectAll("state", new String[]{"state_id"}, "name", "name=?", new String[]{"JHARKHAND"}).get(0)[0]);
        assertEquals(2, db.selectAll("city", new String[]{"name"}, "name", "district_id=?", new String[]{"3401"}).size());
        assertEquals("u1", db.selectAll("credencial", new String[]{"UUID"}, null, null, null).get(0)[0]);

        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Please Update Your Profile", shadowOf(notification).getContentText());
        notification.contentIntent.send();
        assertEquals(NotificationInfo.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sosOnlinePostsThePosition() {
        openHome(true).CallActivityController("SOS");
        waitFor(() -> !server.alerts.isEmpty() && "Your SOS is Generated".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject alert = server.alerts.get(0);
        assertEquals(23.36, alert.optDouble("latitude"), 1e-9);
        assertEquals(85.33, alert.optDouble("longitude"), 1e-9);
        assertEquals("u1", alert.optString("UUID"));
        assertEquals(3000, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void sosWithoutGpsOrNetwork() {
        TriggerSOS sos = openHome(false);
        sos.CallActivityController("SOS");
        assertEquals("Your Device's GPS is Disable", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        sos.CallActivityController("SOS");
        String sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText();
        assertTrue(sms, sms.contains("23.36") && sms.contains("85.33") && sms.contains("u1"));
        waitFor(() -> true);
        assertTrue(server.alerts.isEmpty());
    }
}
