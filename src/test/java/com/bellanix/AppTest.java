package com.bellanix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.Spinner;

import com.bellanix.bean.SessionManager;
import com.bellanix.bean.TriggerSOS;
import com.bellanix.menu.Controller;
import com.bellanix.menu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * Runs each test against a fresh stub server, with the app's url setting pointing at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer server;
    protected SessionManager session;
    protected ActivityController<Controller> app;

    @Before
    public void startServer() {
        server = new StubServer(0);
        server.start();
        session = new SessionManager(RuntimeEnvironment.getApplication());
        session.setURL(server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Starts the app as the registered user u1 and waits for Home. */
    protected Controller openHome() {
        session.setRegistrationStatus("OK");
        session.setUUID("u1");
        app = Robolectric.buildActivity(Controller.class).setup();
        Controller controller = app.get();
        waitFor(() -> controller.findViewById(R.id.webView1) != null);
        return controller;
    }

    /** Home page's "Android" interface, which its buttons call. */
    protected static TriggerSOS page(Controller controller) {
        return (TriggerSOS) shadowOf((WebView) controller.findViewById(R.id.webView1)).getJavascriptInterface("Android");
    }

    /** How many broadcast receivers that the class declares are registered. */
    protected static long receivers(Class<?> owner) {
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(w -> w.getBroadcastReceiver().getClass().getEnclosingClass() == owner).count();
    }

    /** Opens About from the menu and goes back, so that the screen before makes its view again. */
    protected static void leaveAndComeBack(Controller controller) {
        shadowOf(controller).clickMenuItem(R.id.menu_about);
        waitFor(() -> true);
        controller.getSupportFragmentManager().popBackStackImmediate();
    }

    /** Selects the spinner's item of that name and waits until it is selected. */
    protected static void pick(Spinner spinner, String name) {
        for (int i = 0; i < spinner.getCount(); i++) if (name.equals(spinner.getItemAtPosition(i).toString())) spinner.setSelection(i);
        waitFor(() -> name.equals(spinner.getSelectedItem().toString()));
    }

    /** Runs the main looper, while background tasks go on, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }
}
