/*
 * Activity that only inflates the activity_notification_info layout as its screen when created.
 */
package com.bellanix.notification;

import android.app.Activity;
import android.os.Bundle;

import com.bellanix.menu.R;

public class NotificationInfo extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_info);
    }
}
