/*
 * Opens a fresh Controller and checks that Register is the first page and that its district
 * spinner holds 25 entries with "---Select---" first. It then draws the whole window into a bitmap
 * the size of the decor view and writes it out as a PNG.
 */
package com.bellanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Spinner;

import com.bellanix.menu.Controller;
import com.bellanix.menu.R;
import com.bellanix.menu.Register;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: Controller shows Register's form; its picture goes to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

    @Test
    public void startShowsRegisterWithDistricts() throws Exception {
        Controller controller = Robolectric.setupActivity(Controller.class);
        waitFor(() -> true);
        assertTrue(controller.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof Register);
        Spinner district = controller.findViewById(R.id.district);
        assertEquals("---Select---", district.getItemAtPosition(0).toString());
        // The 25 entries are the "---Select---" entry plus 24 district names.
        assertEquals(25, district.getCount());

        View decor = controller.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so the decor view must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
