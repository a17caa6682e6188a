/*
 * Tests the relatives page, which lists the user's emergency contacts in a table filled from the
 * test server's relatives list for "u1". open reaches the page from Home's menu, waits until the
 * relation spinner has its seven entries and returns the table; add fills name, mobile and
 * relation and submits. Row cells are read by position: column 0 holds a tick box, 1 the id, 2 the
 * name, 4 the relation, and a click on column 5 deletes the row.
 */
package com.bellanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.bellanix.fragment.EmergencyContact;
import com.bellanix.menu.Controller;
import com.bellanix.menu.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RelativesTest extends AppTest {
    private Controller c;

    private TableLayout open() {
        c = openHome();
        shadowOf(c).clickMenuItem(R.id.menu_relatives);
        // The relation list arrives after the page opens, so seven entries mean it has loaded.
        waitFor(() -> c.findViewById(R.id.erelation) != null && ((Spinner) c.findViewById(R.id.erelation)).getCount() == 7);
        return c.findViewById(R.id.eadd_address);
    }

    private void add(String name, String mobile, int relation) {
        ((EditText) c.findViewById(R.id.ename)).setText(name);
        ((EditText) c.findViewById(R.id.emobile)).setText(mobile);
        ((Spinner) c.findViewById(R.id.erelation)).setSelection(relation);
        // Lets the spinner selection settle before submit is pressed.
        waitFor(() -> true);
        c.findViewById(R.id.completeSubmit).performClick();
    }

    private TextView cell(TableLayout table, int row, int column) {
        // Only text columns fit this cast; column 0 is a CheckBox.
        return (TextView) ((TableRow) table.getChildAt(row)).getChildAt(column);
    }

    @Test
    public void addsShowsAndDeletesRelatives() {
        TableLayout table = open();
        ((Spinner) c.findViewById(R.id.estate)).setSelection(2);
        waitFor(() -> ((Spinner) c.findViewById(R.id.edistrict)).getCount() == 25);
        pick(c.findViewById(R.id.edistrict), "RANCHI");
        waitFor(() -> ((Spinner) c.findViewById(R.id.ecity)).getCount() == 3);
        add("Ravi", "9876500001", 1);
        waitFor(() -> table.getChildCount() == 1);
        // A successful add shows a toast and clears the name field for the next entry.
        assertEquals("Relative Succeessfully Added", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) c.findViewById(R.id.ename)).getText().toString());
        add("Meena", "9876500002", 2);
        waitFor(() -> table.getChildCount() == 2);
        List<JSONObject> stored = server.relatives.get("u1");
        for (int i = 0; i < 2; i++) {
            // Table rows must follow the order of the server's stored list.
            assertEquals(stored.get(i).optString("id"), cell(table, i, 1).getText().toString());
            assertEquals(stored.get(i).optString("name"), cell(table, i, 2).getText().toString());
            assertEquals(stored.get(i).optString("relation"), cell(table, i, 4).getText().toString());
        }

        // Clicking a row opens a details dialog; relation index 2 must show as "Mother".
        table.getChildAt(1).performClick();
        AlertDialog details = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("9876500002", ((TextView) details.findViewById(R.id.mobilep)).getText().toString());
        assertEquals("Mother", ((TextView) details.findViewById(R.id.relationp)).getText().toString());

        ((TableRow) table.getChildAt(0)).getChildAt(5).performClick();
        waitFor(() -> table.getChildCount() == 1 && server.relatives.get("u1").size() == 1);
        assertEquals("Meena", cell(table, 0, 2).getText().toString());
    }

    @Test
    public void refusesIncompleteFormsAndASixthTick() throws Exception {
        List<JSONObject> six = new CopyOnWriteArrayList<>();
        // Six stored relatives fill the table before the page opens.
        for (int i = 1; i <= 6; i++) {
            six.add(new JSONObject().put("id", "" + i).put("name", "R" + i).put("email", "").put("relation_id", "6")
                    .put("mobile_no", "98765000" + i).put("pin_code", "").put("address", "").put("landmark", "").put("relation", "Friend"));
        }
        server.relatives.put("u1", six);
        TableLayout table = open();
        waitFor(() -> table.getChildCount() == 6);

        // Relation 0 and an empty name are each refused with a toast, and the server keeps six
        // entries.
        add("Ravi", "9876500001", 0);
        assertEquals("Please Select a Relation", ShadowToast.getTextOfLatestToast());
        add("", "9876500001", 1);
        assertEquals("Please Enter name", ShadowToast.getTextOfLatestToast());
        waitFor(() -> true);
        assertEquals(6, server.relatives.get("u1").size());

        // Ticking all six rows: the sixth tick is undone with a toast, while the fifth stays
        // ticked.
        for (int i = 0; i < 6; i++) {
            ((CheckBox) ((TableRow) table.getChildAt(i)).getChildAt(0)).setChecked(true);
        }
        assertFalse(((CheckBox) ((TableRow) table.getChildAt(5)).getChildAt(0)).isChecked());
        assertTrue(((CheckBox) ((TableRow) table.getChildAt(4)).getChildAt(0)).isChecked());
        assertEquals("Select Maximum 5 Relative", ShadowToast.getTextOfLatestToast());
        // After leaving and coming back, exactly one EmergencyContact receiver may be registered.
        leaveAndComeBack(c);
        assertEquals(1, receivers(EmergencyContact.class));
    }
}
