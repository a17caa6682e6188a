/*
 * Drives the registration form that Controller shows at start. submit fills name, mobile, a fixed
 * email and a district index and presses submit; receiveSms broadcasts an SMS Retriever result
 * carrying a message. The happy path mocks SmsRetriever.getClient, reads the code the test server
 * recorded for the number, sends a wrong code and then the right one, and expects the session
 * status to go from "" to "OK" with Home shown. The other tests check the input toasts, that
 * nothing is registered on bad input or a server error, and that Register's receiver is gone after
 * destroy.
 */
package com.bellanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.Spinner;

import com.bellanix.menu.Controller;
import com.bellanix.menu.Home;
import com.bellanix.menu.Register;
import com.bellanix.menu.R;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class RegisterTest extends AppTest {
    private Controller controller;

    /**
     * Runs before every test; permission and ANDROID_ID are set before the activity is built,
     * since setup runs its creation at once.
     */
    @Before
    public void open() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // app is inherited from AppTest; tests that destroy or recreate the activity use this
        // handle.
        app = Robolectric.buildActivity(Controller.class).setup();
        controller = app.get();
    }

    private void submit(String name, String mobile, int district) {
        ((EditText) controller.findViewById(R.id.registername)).setText(name);
        ((EditText) controller.findViewById(R.id.registermobile)).setText(mobile);
        ((EditText) controller.findViewById(R.id.registeremail)).setText("asha@example.com");
        ((Spinner) controller.findViewById(R.id.district)).setSelection(district);
        // District index 0 is the "---Select---" entry, which the form rejects.
        controller.findViewById(R.id.registersubmit).performClick();
    }

    private void receiveSms(String text) {
        // The intent carries a SUCCESS status and the message text, the two extras an SMS
        // Retriever receiver reads.
        Intent sms = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, text);
        controller.sendBroadcast(sms);
        waitFor(() -> true);
    }

    @Test
    public void registersWithTheSmsCode() {
        SmsRetrieverClient client = mock(SmsRetrieverClient.class);
        when(client.startSmsRetriever()).thenReturn(Tasks.forResult(null));
        // The static mock lives only inside this try block, so the code must be sent and the timer
        // dialog shown before the block closes.
        try (MockedStatic<SmsRetriever> retriever = mockStatic(SmsRetriever.class)) {
            retriever.when(() -> SmsRetriever.getClient(any(Context.class))).thenReturn(client);
            submit("Asha", "9876543210", 1);
            // Waits until the server holds a code for this number and the dialog with the timer
            // view is up.
            waitFor(() -> server.sms.containsKey("9876543210") && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.timer) != null);
        }
        String uuid = session.getUUID();
        // The profile is keyed by the uuid the session now holds, and district index 1 must be
        // stored as id "3404".
        assertEquals("Asha", server.profiles.get(uuid).optString("name"));
        assertEquals("3404", server.profiles.get(uuid).optString("district_id"));
        Spinner districts = controller.findViewById(R.id.district);
        // Positions 1 to 3 of the district list must be BOKARO, CHAIBASA and CHATRA.
        assertEquals("BOKARO CHAIBASA CHATRA", districts.getItemAtPosition(1) + " " + districts.getItemAtPosition(2) + " " + districts.getItemAtPosition(3));

        String code = server.sms.get("9876543210");
        // Example: a message starting "<#>1234" becomes "<#>2000…", and one starting "<#>" and
        // another digit gets 1000, so the first digit always changes; the wrong code must leave
        // the status empty.
        receiveSms(code.replaceFirst("\\d{4}", code.startsWith("<#>1") ? "2000" : "1000"));
        assertEquals("", session.getRegistrationStatus());

        // The unaltered code must complete registration and replace the form with Home.
        receiveSms(code);
        assertEquals("OK", session.getRegistrationStatus());
        assertTrue(controller.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof Home);

        // A new Controller must open straight on Home, so the registered status outlasts the first
        // activity.
        Controller again = Robolectric.setupActivity(Controller.class);
        waitFor(() -> again.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof Home);
    }

    @Test
    public void mistakesLeaveTheUserUnregistered() {
        // Each bad submit gets its own toast: empty mobile, the five-digit "98765", then district
        // index 0.
        submit("Asha", "", 1);
        assertEquals("Please Enter the Mobile No.", ShadowToast.getTextOfLatestToast());
        submit("Asha", "98765", 1);
        assertEquals("Please Enter Valid Mobile Number", ShadowToast.getTextOfLatestToast());
        submit("Asha", "9876543210", 0);
        assertEquals("Please Enter The District", ShadowToast.getTextOfLatestToast());
        ConnectivityManager cm = (ConnectivityManager) controller.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the form report that there is no internet.
        shadowOf(cm).setActiveNetworkInfo(null);
        submit("Asha", "9876543210", 1);
        assertEquals("Please Connect to Internet", ShadowToast.getTextOfLatestToast());
        // Once the server's installs list reaches two entries, no profile may exist and the status
        // must still be empty.
        waitFor(() -> server.installs.size() == 2);
        assertTrue(server.profiles.isEmpty());
        assertEquals("", session.getRegistrationStatus());
    }

    @Test
    public void serverErrorSendsNoCode() throws Exception {
        // Another profile already holds this mobile number, so registering it must fail.
        server.profiles.put("other", new JSONObject().put("uuid", "other").put("mobile_no", "9876543210"));
        submit("Asha", "9876543210", 1);
        waitFor(() -> "Server Databases Return Error".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> true);
        // The server error must mean that no SMS code is recorded.
        assertTrue(server.sms.isEmpty());
        // After leaving and coming back, one Register receiver is registered, and destroying the
        // activity must drop it to zero.
        leaveAndComeBack(controller);
        assertEquals(1, receivers(Register.class));
        app.destroy();
        assertEquals(0, receivers(Register.class));
    }
}
