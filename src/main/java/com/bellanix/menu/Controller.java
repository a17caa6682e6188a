/*
 * Hosts each screen as a fragment in frame_container. onCreate puts Register there on a fresh
 * start. The options menu swaps in Home, Profile, EmergencyContact or About, and pushes each swap
 * onto the back stack so that Back returns to the previous screen.
 */
package com.bellanix.menu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.bellanix.fragment.EmergencyContact;

/**
 * The launcher activity: every screen is a fragment in frame_container, starting with Register.
 */
public class Controller extends AppCompatActivity {
    boolean mapon = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_controller);
        // Only on a fresh start. After recreation the fragment manager restores the fragment that
        // was showing, and adding Register again would replace it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, new Register()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Fragment fragment;
        switch (item.getItemId()) {
            case R.id.menu_home: fragment = new Home(); break;
            case R.id.menu_profile: fragment = new Profile(); break;
            case R.id.menu_relatives: fragment = new EmergencyContact(); break;
            case R.id.menu_about: fragment = new About(); break;
            // Menu items not listed here go to the superclass, and no fragment is swapped.
            default: return super.onOptionsItemSelected(item);
        }
        // Each swap goes onto the back stack, so Back or popBackStackImmediate restores the
        // previous fragment and makes its view again.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_container, fragment).addToBackStack("fragment").commit();
        return true;
    }

    public void setMapon(boolean mapon) {
        this.mapon = mapon;
    }
}
