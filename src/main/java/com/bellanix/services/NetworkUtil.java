package com.bellanix.services;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

/**
 * Tells whether the device has a connected network; run as a task, the answer lands in internet.
 */
public class NetworkUtil extends AsyncTask<Context, Void, Boolean> {
    public boolean internet = false;

    /**
     * 0 when no network is connected, else the ConnectivityManager type of the active one plus 1.
     */
    public static int getConnectivityStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return (info != null && info.isConnected()) ? info.getType() + 1 : 0;
    }

    @Override
    protected Boolean doInBackground(Context... contexts) {
        internet = getConnectivityStatus(contexts[0]) != 0;
        return internet;
    }
}
