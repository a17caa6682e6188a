/*
 * Acts as a JavaScript bridge: a web page calls CallActivityController with an id, and the id
 * picks an action. "SOS" checks GPS, connectivity and location permission, then either posts the
 * location with RestClient or falls back to an SMS through SentSMS. The other ids swap a fragment
 * into the Controller's frame_container. The constructor registers a receiver for "/triggerSOS"
 * that shows a confirmation and unregisters itself. setController must be called before any
 * non-SOS id and before an online SOS, because those paths use the controller.
 */
package com.bellanix.bean;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.bellanix.fragment.Googlemap;
import com.bellanix.map.SafetyPlaces;
import com.bellanix.menu.Contact;
import com.bellanix.menu.Controller;
import com.bellanix.menu.R;
import com.bellanix.menu.Safety_tips;
import com.bellanix.services.GPSTracker;
import com.bellanix.services.NetworkUtil;
import com.bellanix.services.RestClient;
import com.bellanix.services.SentSMS;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class TriggerSOS {

	private Context context, controller;
	private BroadcastReceiver broadcastReceiver = null;
	private SessionManager session = null;

	public TriggerSOS(Context c) {
		context = c;

		broadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				try {
					Toast.makeText(context, "Your SOS is Generated", Toast.LENGTH_LONG).show();

					// Unregistering here makes the receiver one-shot, so a later SOS from the same
					// instance gets no confirmation.
					context.unregisterReceiver(this);
				} catch (Exception e) {
					// If showing the toast fails, an SMS is sent with coordinates 0, 0 instead.
					new SentSMS(context).sentSMS(0, 0);
					context.unregisterReceiver(this);
				}
			}
		};
		// The action is the same string that sendSOS is given as its table, "/triggerSOS".
		c.registerReceiver(broadcastReceiver, new IntentFilter("/triggerSOS"));
	}

	@JavascriptInterface
	public void CallActivityController(String Id) {
		// An id that matches no case does nothing; a null id throws, since a switch on a String
		// dereferences it.
		switch (Id) {
		case "SOS":
			if (isGpsEnabled()) {
				NetworkUtil netutil = new NetworkUtil();
				try {
					// Waits at most 3 seconds for the connectivity check. A timeout lands in the
					// catch below, which sends the SOS by SMS.
					netutil.execute(context).get(3, TimeUnit.SECONDS);
					// Runs only after the connectivity check finishes; the toast appears only when
					// both fine and coarse location are denied, and then nothing is sent.
					if ((ActivityCompat.checkSelfPermission(
							context,
							Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) && (ActivityCompat
							.checkSelfPermission(context,
									Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
						Toast.makeText(context, "Please Allow GPS Permission",
								Toast.LENGTH_LONG).show();
					} else if (!netutil.internet) {
						Vibrator vibrator = (Vibrator) context
								.getSystemService(Context.VIBRATOR_SERVICE);
						vibrator.vibrate(3000);
						GPSTracker gps = new GPSTracker(context);
						new SentSMS(context).sentSMS(gps.getLatitude(),
								gps.getLongitude());
					} else {
						Vibrator vibrator = (Vibrator) context
								.getSystemService(Context.VIBRATOR_SERVICE);
						vibrator.vibrate(3000);
						GPSTracker gps = new GPSTracker(context);
						// Connected and permitted: the full Location from GPSTracker goes to
						// sendSOS.
						sendSOS(gps.getLocation(), "/triggerSOS");
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					// Any failure above, including the timeout, an interrupt or a missing
					// vibrator, sends the SMS instead.
					GPSTracker gps = new GPSTracker(context);
					new SentSMS(context).sentSMS(gps.getLatitude(), gps.getLongitude());
				}
			} else {
				// GPS off: only a dialog is shown, and the SOS is not retried after the user
				// returns.
				alertbox();
			}
			break;

		// Each navigation case casts the controller to Controller, so setController must have been
		// given a Controller first; adding to the back stack lets Back return to the previous
		// screen.
		case "Emergency":
			((Controller) getController())
					.getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.frame_container, new Contact())
					.addToBackStack("fragment").commit();
			break;

		// Also sets the map flag on the controller after the transaction is committed.
		case "mylocation":
			((Controller) getController())
					.getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.frame_container, new Googlemap())
					.addToBackStack("fragment").commit();
			((Controller) getController()).setMapon(true);
			break;

		case "safety_tips":
			((Controller) getController())
					.getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.frame_container, new Safety_tips())
					.addToBackStack("fragment").commit();
			break;

		case "safeplaces":

			((Controller) getController())
					.getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.frame_container, new SafetyPlaces())
					.addToBackStack("fragment").commit();
			break;
		}
	}

	/**
	 * Builds JSON with the position, the local time as yyyy-MM-dd HH:mm:ss, the saved UUID and a
	 * fixed sos_generateed value of "7"; the table argument goes to RestClient.setTable.
	 */
	private void sendSOS(Location loc, String table) {
		try {
			session = new SessionManager(context.getApplicationContext());
			Calendar c = Calendar.getInstance();
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String formattedDate = df.format(c.getTime());

			JSONObject json = new JSONObject();
			json.put("longitude", loc.getLongitude());
			json.put("latitude", loc.getLatitude());
			json.put("dattim", formattedDate);
			json.put("UUID", session.getUUID());
			json.put("sos_generateed", "7");
			RestClient client = new RestClient();
			client.setTable(table);
			client.setMethod("POST");
			client.setContext(getController());
			client.setRequestData(json);
			// The request is sent only when longitude is greater than 1. Otherwise there is no
			// progress dialog to dismiss, and the catch below sends the SOS by SMS.
			if (loc.getLongitude() > 1) {
				client.execute();
			}
			client.getProgress().dismiss();
		} catch (Exception e) {
			new SentSMS(context).sentSMS(loc.getLatitude(),loc.getLongitude());
		}
	}

	/**
	 * Reads only the GPS provider setting, so network-only location counts as disabled; context
	 * must be a ContextWrapper, such as an Activity.
	 */
	private Boolean isGpsEnabled() {
		ContentResolver contentResolver = ((ContextWrapper) context)
				.getBaseContext().getContentResolver();
		boolean gpsStatus = Settings.Secure.isLocationProviderEnabled(
				contentResolver, LocationManager.GPS_PROVIDER);
		if (gpsStatus) {
			return true;

		} else {
			return false;
		}
	}

	private void alertbox() {
		// Back cannot dismiss it; "GPS On" opens the location settings screen.
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("Your Device's GPS is Disable")
				.setCancelable(false).setTitle("Please Update GPS status")
				.setPositiveButton("GPS On", new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog,
									final int id) {
								Intent intent = new Intent(
										Settings.ACTION_LOCATION_SOURCE_SETTINGS);
								context.startActivity(intent);
								dialog.cancel();
							}
						})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog,
									final int id) {
								dialog.cancel();
							}
						});
		final AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Null until setController is called.
	 */
	public Context getController() {
		return controller;
	}

	public void setController(Context controller) {
		this.controller = controller;
	}

}
