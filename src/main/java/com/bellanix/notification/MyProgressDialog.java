/*
 * Shows a non-cancelable progress dialog as soon as it is constructed; only cancel dismisses it.
 */
package com.bellanix.notification;

import android.app.ProgressDialog;
import android.content.Context;

public class MyProgressDialog {
    ProgressDialog progress;
    public MyProgressDialog(Context context)
    {
         progress = new ProgressDialog(context);
        progress.setMessage("Please Wait For Current GPS Location...");
        progress.setCancelable(false);
        progress.show();
    }
    public void cancel()
    {
        progress.dismiss();
    }
}
