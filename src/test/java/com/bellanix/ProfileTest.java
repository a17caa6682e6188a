/*
 * Checks the profile page and its edit form against a profile stored on the test server.
 * openProfile grants the permissions the pages use, stores profile "u1" with a red 4x4 photo
 * encoded by ImageB64, opens Home and picks the profile menu item; openEdit goes on into the edit
 * form. Tests then read views through text and shown, change fields or the server, and check both
 * the server copy and the page. Native graphics mode lets sameAs compare the real pixels of the
 * photos.
 */
package com.bellanix;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.widget.*;

import com.bellanix.bean.ImageB64;
import com.bellanix.menu.Controller;
import com.bellanix.menu.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.io.*;

/** Robolectric's MediaStore getBitmap gives a blank 100x100 picture. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest extends AppTest {
    /**
     * Built once for the class; the stored profile photo and the later comparisons all use this
     * bitmap.
     */
    static final Bitmap RED = photo(Color.RED);
    Controller c;

    /**
     * Fills a 4x4 ARGB bitmap with one colour, so photos of different colours never compare equal
     * with sameAs.
     */
    static Bitmap photo(int color) {
        Bitmap b = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    /**
     * Returns null while the view is not in the layout yet, so waitFor conditions can poll before
     * the page exists.
     */
    String text(int id) {
        TextView v = c.findViewById(id);
        return v == null ? null : v.getText().toString();
    }

    /**
     * Expects the ImageView to hold a BitmapDrawable; any other drawable throws
     * ClassCastException.
     */
    Bitmap shown(int id) {
        return ((BitmapDrawable) ((ImageView) c.findViewById(id)).getDrawable()).getBitmap();
    }

    void openProfile() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA, READ_EXTERNAL_STORAGE,
                WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, CALL_PHONE);
        server.profiles.put("u1", new JSONObject().put("uuid", "u1").put("name", "Asha").put("email", "a@x.org")
                .put("mobile_no", "9000000001").put("address", "Main Rd").put("landmark", "Temple")
                .put("pin_code", "834001").put("state_id", "34").put("district_id", "3401").put("city_id", "340101")
                .put("dob", "1990").put("gender", "Female").put("image_data", ImageB64.encodeTobase64(RED)));
        c = openHome();
        shadowOf(c).clickMenuItem(R.id.menu_profile);
        // The name view is polled because the profile fills in after the menu click.
        waitFor(() -> "Asha".equals(text(R.id.namep)));
    }

    void openEdit() throws Exception {
        openProfile();
        c.findViewById(R.id.updatepp).performClick();
        // The form's name field is filled from the same profile, so seeing "Asha" there means the
        // form has loaded.
        waitFor(() -> "Asha".equals(text(R.id.name)));
    }

    @Test
    public void profileShowsStoredData() throws Exception {
        openProfile();
        assertEquals("a@x.org 9000000001 Main Rd Temple 834001", text(R.id.emailp) + " "
                + text(R.id.mobilep) + " " + text(R.id.addressp) + " " + text(R.id.landmarkp) + " " + text(R.id.pinecodep));
        // The shown photo must be the red one decoded from the stored profile.
        assertTrue(shown(R.id.profile).sameAs(RED));
    }

    @Test
    public void editSavesAndProfileShowsIt() throws Exception {
        openEdit();
        // These picks are checked at the end: BIHAR, PATNA, PATNA must be saved as state 10,
        // district 1001 and city 100101.
        pick(c.findViewById(R.id.state), "BIHAR");
        pick(c.findViewById(R.id.district), "PATNA");
        pick(c.findViewById(R.id.city), "PATNA");
        ((TextView) c.findViewById(R.id.address1)).setText("New Rd");
        c.findViewById(R.id.profile_info).performClick();
        // Clicking profile_info opens a chooser dialog; its item 1 starts an activity whose result
        // is delivered by hand below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo(Color.BLUE).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The content resolver serves a blue PNG for this uri, so the picked photo differs from
        // the stored red one.
        shadowOf(c.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        // The started activity gets a RESULT_OK reply carrying the uri, as a gallery pick would
        // send.
        shadowOf(c).receiveResult(shadowOf(c).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(uri));
        c.findViewById(R.id.button_next).performClick();
        waitFor(() -> "New Rd".equals(text(R.id.addressp)));
        JSONObject p = server.profiles.get("u1");
        assertEquals("10 1001 100101 New Rd Asha", p.getString("state_id") + " " + p.getString("district_id")
                + " " + p.getString("city_id") + " " + p.getString("address") + " " + text(R.id.namep));
        // The photo saved on the server must differ from red and match what the page now shows.
        Bitmap saved = ImageB64.decodeBase64(p.getString("image_data"));
        assertFalse(saved.sameAs(RED));
        assertTrue(shown(R.id.profile).sameAs(saved));
        app.recreate().destroy();
    }

    @Test
    public void editWithoutPhoneStateAndARefusedUpdate() throws Exception {
        openProfile();
        // Phone state is withheld from both the app and the telephony service before the form
        // opens, and the form must still load.
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE));
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(READ_PHONE_STATE);
        phone.setReadPhoneStatePermission(false);
        c.findViewById(R.id.updatepp).performClick();
        waitFor(() -> "Asha".equals(text(R.id.name)));
        // Phone state comes back before submitting; removing "u1" from the server makes the update
        // fail.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_PHONE_STATE);
        phone.setReadPhoneStatePermission(true);
        server.profiles.remove("u1");
        c.findViewById(R.id.button_next).performClick();
        waitFor(() -> "You Unable to Updated".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the form stays open with the name it had.
        assertEquals("Asha", text(R.id.name));
    }

    @Test
    public void emptyNameIsRefused() throws Exception {
        openEdit();
        ((TextView) c.findViewById(R.id.name)).setText(" ");
        // Keeping the last dialog shown before the click proves the refused submit opens no new
        // one.
        Object before = ShadowDialog.getLatestDialog();
        c.findViewById(R.id.button_next).performClick();
        assertEquals("Please Enter the name", ShadowToast.getTextOfLatestToast());
        assertSame(before, ShadowDialog.getLatestDialog());
    }
}
