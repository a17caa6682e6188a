/*
 * Main screen fragment that requests seven runtime permissions when any is missing, shows a local
 * HTML page in a JavaScript-enabled WebView, and exposes a TriggerSOS object to that page as
 * "Android". It then makes sure local data exists through Filebean, stores the session UUID in the
 * credencial table and posts that UUID to "/userProfile". A receiver registered for the
 * "/userProfile" action reads the "data" extra into WomenInformation with Gson. It raises a
 * notification whenever isValid() does not return "OK", and onDetach unregisters it.
 */
package com.bellanix.menu;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.bellanix.bean.DatabaseLocal;
import com.bellanix.bean.Filebean;
import com.bellanix.bean.SessionManager;
import com.bellanix.bean.TriggerSOS;
import com.bellanix.model.WomenInformation;
import com.bellanix.notification.MyNotification;
import com.bellanix.services.RestClient;

import org.json.JSONObject;

@SuppressLint({"SimpleDateFormat", "SetJavaScriptEnabled", "JavascriptInterface"})
public class Home extends Fragment {

	WebView webView;
	SessionManager session = null;
	// Registered in onCreateView and unregistered in onDetach. A non-null value on entry to
	// onCreateView means an earlier receiver from this instance is still set.
	BroadcastReceiver broadcastlistener = null;
	WomenInformation womenInformation = new WomenInformation();
	TelephonyManager tManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		View contentView = inflater.inflate(R.layout.fragment_home, container, false);
		try {
			// If even one permission is missing, all seven are requested together with request
			// code 1, which onRequestPermissionsResult handles.
			if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CAMERA)	!= PackageManager.PERMISSION_GRANTED ||
				ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
				ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
				ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED ||
				ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
				ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
				ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

				shouldShowRequestPermissionRationale(android.Manifest.permission.CAMERA);

				requestPermissions(new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE,
								android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_PHONE_STATE,
								android.Manifest.permission.ACCESS_FINE_LOCATION,android.Manifest.permission.ACCESS_COARSE_LOCATION,
								android.Manifest.permission.CALL_PHONE},1);
			}

			session = new SessionManager(getActivity().getApplicationContext());

			webView = contentView.findViewById(R.id.webView1);
			webView.setVerticalScrollBarEnabled(true);
			webView.setHorizontalScrollBarEnabled(true);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.loadUrl("file:///android_asset/www/Homepage.html");

			TriggerSOS triggerSOS = new TriggerSOS(getActivity().getApplicationContext());
			triggerSOS.setController(getActivity());
			// Page scripts reach triggerSOS's exposed methods through the global name "Android".
			webView.addJavascriptInterface(triggerSOS,"Android");

			final Filebean file = new Filebean(getActivity().getApplicationContext());
			DatabaseLocal db = new DatabaseLocal(getActivity().getApplicationContext());
			// Filebean runs only when "state" does not exist yet, and the get() call on its
			// execute() result holds the steps below until it returns.
			if (!(db.exists("state"))) {
				file.execute().get();
			}

			String sql="insert into credencial (UUID) values (?)";
			// Parameterised insert, so the UUID is bound as a value rather than spliced into the
			// SQL text.
			db.insert(sql,new String[]{session.getUUID()});

			RestClient rest=new RestClient();
			rest.setTable("/userProfile");
			rest.setMethod("POST");
			JSONObject json=new JSONObject();
			// The profile request body carries only the session UUID, under the key "uuid".
			json.put("uuid",session.getUUID());
			rest.setRequestData(json);
			rest.setContext(getActivity());
			rest.execute();
			rest.getProgress().dismiss();

		} catch (Exception e) {
			e.printStackTrace();
		}


		// Unregisters a receiver left from an earlier onCreateView on this instance, so the old
		// one does not stay registered beside the new one.
		if (broadcastlistener != null) getActivity().unregisterReceiver(broadcastlistener);
		broadcastlistener = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {

				try {
					Gson gson = new Gson();
					// Gson returns null for a missing "data" extra, and isValid() then throws. The
					// catch prints the exception, no notification is shown, and the field is left
					// null.
					womenInformation = gson.fromJson(intent.getStringExtra("data"), WomenInformation.class);


					// isValid() returns a message string: "OK" means there is nothing to report,
					// and any other value becomes the notification text.
					if (!(womenInformation.isValid().equals("OK"))) {
						MyNotification notification = new MyNotification(getActivity().getApplicationContext());
						notification.setMessage(womenInformation.isValid());
						notification.makeNotification();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};
		// Registered outside the try above, so the receiver is in place even when an earlier step
		// threw.
		getActivity().registerReceiver(broadcastlistener, new IntentFilter("/userProfile"));



		tManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);


		return contentView;
	}

	public void onDetach() {
		super.onDetach();

		getActivity().unregisterReceiver(broadcastlistener);

	}
	// Code 1 matches the request in onCreateView. Only grantResults[0], the CAMERA result, is
	// checked before the TelephonyManager is fetched again.
	public void onRequestPermissionsResult(int requestCode,String permissions[], int []grantResults) {
		switch (requestCode) {
			case 1: {
				// grantResults is empty when the request was interrupted
				if(grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
					tManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
				}
			}
		}

	}

}
