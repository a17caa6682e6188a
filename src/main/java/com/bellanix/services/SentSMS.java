/*
 * Sends the device's position as a JSON text message to a fixed number and reports the outcome
 * with toasts. sentSMS builds sent and delivered PendingIntents, registers a one-shot receiver for
 * each action, then packs uuid, coordinates, alert type and a timestamp into the message body.
 * Each receiver unregisters itself after its first broadcast. The phoneNo and msg fields are only
 * stored and returned by their accessors; sentSMS does not read them.
 */
package com.bellanix.services;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;
import android.widget.Toast;

import com.bellanix.bean.SessionManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONObject;

/**
 * Class to send SMS
 */
@SuppressLint("SimpleDateFormat")
public class SentSMS {

  private String phoneNo, msg;
  private Context context;

  /**
   * To start the class
   */
  public SentSMS(Context context) {
    this.context = context;
  }

  /**
   * To send sms
   */
  public void sentSMS(final double latitude, final double longitude) {
    try {
      Intent intentSent = new Intent("sent");
      // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent per action across calls,
      // updating its extras rather than creating another.
      PendingIntent sentPI = PendingIntent.getBroadcast(context.getApplicationContext(), 0, intentSent, PendingIntent.FLAG_UPDATE_CURRENT);
      Intent intentDelivered = new Intent("delivered");
      PendingIntent deliverPI = PendingIntent.getBroadcast(context.getApplicationContext(), 0, intentDelivered, PendingIntent.FLAG_UPDATE_CURRENT);

      // Receivers are registered before sending, so the sent and delivered results cannot arrive
      // unobserved.
      context.registerReceiver(new BroadcastReceiver() {

        @Override
        public void onReceive(Context receiverContext, Intent intent) {
          int resultCode = getResultCode();
          String toastMsg = "";
          // An unlisted result code leaves toastMsg empty, so the toast reads just "SMS".
          switch (resultCode) {
            case Activity.RESULT_OK:
              toastMsg = "Transmission successful";
              break;
            case SmsManager.RESULT_ERROR_RADIO_OFF:
              toastMsg = "Radio off";
              break;
            case SmsManager.RESULT_ERROR_NULL_PDU:
              toastMsg = "No PDU defined";
              break;
            case SmsManager.RESULT_ERROR_NO_SERVICE:
              toastMsg = "No service";
              break;
            case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
              toastMsg = "Transmission failed";
              break;
          }
          // The text is joined without a space, e.g. RESULT_OK shows "SMSTransmission successful".
          Toast.makeText(context.getApplicationContext(), "SMS" + toastMsg, Toast.LENGTH_LONG).show();
          // Unregistering on the first result makes each receiver one-shot, so a later sentSMS
          // call registers fresh ones.
          context.unregisterReceiver(this);
        }
      }, new IntentFilter("sent"));

      context.registerReceiver(new BroadcastReceiver() {

        @Override
        public void onReceive(Context receiverContext, Intent intent) {
          Toast.makeText(context.getApplicationContext(), "SMS Deliverd", Toast.LENGTH_LONG).show();
          context.unregisterReceiver(this);
        }
      }, new IntentFilter("delivered"));
      SmsManager smsManager = SmsManager.getDefault();
      JSONObject message = new JSONObject();
      Calendar calendar = Calendar.getInstance();
      // Formats the current local time in the default time zone, to the second.
      SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      String timeStamp = dateFormat.format(calendar.getTime());
      SessionManager sessionManager = new SessionManager(context);
      message.put("uuid", sessionManager.getUUID());
      message.put("latitude", latitude);
      message.put("longitude", longitude);
      // alert_type is put as the string "7", not as a number.
      message.put("alert_type", "7");
      message.put("timestamp", timeStamp);
      // The null service center argument selects the default SMSC, and the two PendingIntents fire
      // the "sent" and "delivered" receivers registered above.
      smsManager.sendTextMessage("+915550100100", null, message.toString(), sentPI, deliverPI);
    } catch (Exception e) {
      // Failures while registering, building the JSON or sending all surface only as a toast of
      // the exception message.
      Toast.makeText(context.getApplicationContext(), e.getMessage().toString(), Toast.LENGTH_LONG).show();
      e.printStackTrace();
    }
  }

  public String getPhoneNo() {
    return phoneNo;
  }

  public void setPhoneNo(String phoneNo) {
    this.phoneNo = phoneNo;
  }

  public String getMsg() {
    return msg;
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }
}
