/*
 * Passes results of the SMS Retriever API to the Listener set in listener. A SUCCESS status
 * delivers the message text, and a TIMEOUT status calls onTimeOut. Broadcasts with another action,
 * or arriving while no listener is set, are dropped.
 */
package com.bellanix.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

/**
 * Receives the SMS Retriever's broadcast and hands the message, or the timeout, to its listener.
 */
public class SMSBroadcastReceiver extends BroadcastReceiver {
    /**
     * Public and assigned directly by the owner; while it is null, results are ignored.
     */
    public Listener listener;

    public interface Listener {
        void onSMSReceived(String message);

        void onTimeOut();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction()) || listener == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        // Status codes other than SUCCESS and TIMEOUT fall through without any callback.
        switch (status.getStatusCode()) {
            case CommonStatusCodes.SUCCESS:
                listener.onSMSReceived(extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE));
                break;
            case CommonStatusCodes.TIMEOUT:
                listener.onTimeOut();
                break;
        }
    }
}
