/*
 * Drives the police-contact flow against the stub server. The registered user opens Emergency
 * through Home's page interface and selects the district at position 1. The station spinner then
 * holds a placeholder and two offices. Submitting while the placeholder is selected opens no
 * dialog. After a station is chosen, submitting opens the contact dialog. Its Call button first
 * requests CALL_PHONE and, once that is granted, starts a call to the number shown.
 */
package com.bellanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import com.bellanix.menu.Controller;
import com.bellanix.menu.R;
import com.bellanix.model.ContactDetails;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Police numbers: Home's "Emergency", a district with two offices, the dialog, Call once allowed. */
public class ContactTest extends AppTest {

    @Test
    public void stationNumberIsCalled() throws Exception {
        // Stub profile for u1 with both name and mobile number filled.
        server.profiles.put("u1", new JSONObject().put("uuid", "u1").put("name", "Asha").put("mobile_no", "5550100"));
        Controller c = openHome();
        page(c).CallActivityController("Emergency");
        waitFor(() -> c.findViewById(R.id.district) != null);
        ((Spinner) c.findViewById(R.id.district)).setSelection(1);
        Spinner station = c.findViewById(R.id.policestation);
        // Three entries: the placeholder plus the two offices checked below.
        waitFor(() -> station.getCount() == 3);
        assertEquals("---select---", ((ContactDetails) station.getItemAtPosition(0)).getOffice1());
        assertEquals("SP OFFICE RANCHI", ((ContactDetails) station.getItemAtPosition(1)).getOffice1());
        assertEquals("KOTWALI PS RANCHI", ((ContactDetails) station.getItemAtPosition(2)).getOffice1());

        // Keeps the latest dialog so that an identity comparison after submit shows whether a new
        // one appeared.
        Dialog before = ShadowDialog.getLatestDialog();
        c.findViewById(R.id.submit).performClick();
        // A condition that is always true just runs the main looper once, so work posted by the
        // click completes.
        waitFor(() -> true);
        assertSame(before, ShadowDialog.getLatestDialog());

        station.setSelection(2);
        waitFor(() -> station.getSelectedItemPosition() == 2);
        c.findViewById(R.id.submit).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("+915550101002", ((TextView) dialog.findViewById(R.id.contact1)).getText().toString());
        dialog.findViewById(R.id.call).performClick();
        // Without the permission, Call requests it instead of dialling.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(c).getNextStartedActivity().getAction());
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(c).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(c.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        dialog.findViewById(R.id.call).performClick();
        // With the permission granted, the second click dials. The tel: URI carries the same
        // number that contact1 shows.
        Intent call = shadowOf(c).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+915550101002", call.getDataString());
    }
}
