/*
 * Builds and posts one notification whose title and text are both the stored message. setMessage
 * must be called before makeNotification, or both show null. On Android O and later the "profile"
 * channel is created first, because a notification posted to a channel that does not exist is not
 * shown. Tapping opens NotificationInfo and dismisses the notification.
 */
package com.bellanix.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * Posts a notification with the message; its tap opens NotificationInfo.
 */
public class MyNotification {
    private static final String CHANNEL_ID = "profile";
    private Context context;
    private String message;

    public MyNotification(Context context) {
        this.context = context;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void makeNotification() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists raises no error, so this runs on every
            // call.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Profile", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // FLAG_ACTIVITY_NEW_TASK lets the activity start even when context is not an activity.
        Intent intent = new Intent(context, NotificationInfo.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT means each call reuses the same PendingIntent
        // and updates it with this intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_alert)
                .setContentTitle(message)
                .setContentText(message)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // With the fixed id 1, a later notification replaces the earlier one instead of adding a
        // second.
        manager.notify(1, builder.build());
    }
}
