/*
 * Registers a device and user through a phone-number OTP check. Creating the view goes straight to
 * Home if the session is already marked "OK"; otherwise it gets the TelephonyManager or asks for
 * READ_PHONE_STATE. It also registers a receiver for "/registrationComplete" and fills the
 * district spinner from a bundled JSON asset. Tapping submit builds a UUID from the device id,
 * posts "/firstInstall", validates the form and posts "/registrationComplete". The reply to that
 * post triggers the receiver, which texts a four-digit OTP through "/smsSent" and waits for it
 * through the SMS Retriever. A matching SMS marks the session registered and opens Home.
 */
package com.bellanix.menu;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.bellanix.bean.DatabaseLocal;
import com.bellanix.bean.FormValidation;
import com.bellanix.bean.SessionManager;
import com.bellanix.notification.SMSBroadcastReceiver;
import com.bellanix.services.MD5;
import com.bellanix.services.NetworkUtil;
import com.bellanix.services.RestClient;
import com.bellanix.services.StateDistrict;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.ListIterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class Register extends Fragment implements View.OnClickListener {
/**
 * Set only once READ_PHONE_STATE is granted, in onCreateView or in onRequestPermissionsResult.
 */
TelephonyManager tManager ;
String registeredmobil_no;
SessionManager session;
View rootView;
/**
 * Holds the OTP prompt so the SMS callback can close it once the code matches.
 */
AlertDialog dialogout = null;
BroadcastReceiver broadcastlistener = null;

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_register, container, false);
    session=new SessionManager(getActivity().getApplicationContext());
    Button register=rootView.findViewById(R.id.registersubmit);register.setOnClickListener(this);
    /*Session and permission check*/
    if(session.getRegistrationStatus().equals("OK"))
    {
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_container, new Home()).addToBackStack("fragment").commit();
    }
    else{
        if(ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED){
            tManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        }
        else{
            shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE);
            // Request code 1 is the code that onRequestPermissionsResult checks for.
            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE},1);
        }
    }
    if (broadcastlistener != null) getActivity().unregisterReceiver(broadcastlistener);
    broadcastlistener = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                JSONObject userData = new JSONObject(intent.getStringExtra("data"));
                // Any reply whose "status" is missing or not "ERROR" is treated as success and
                // must carry "uuid".
                if (!userData.optString("status").equals("ERROR"))
                {
                    // The server's uuid replaces the MD5-based one that onClick stored.
                    session.setUUID(userData.getString("uuid"));
                    JSONObject jsonObject=new JSONObject();
                    // nextInt(9000) gives 0 to 8999, so adding 1000 makes the code four digits,
                    // from 1000 to 9999.
                    final int randomOTP=new SecureRandom().nextInt(9000) + 1000;
                    // The text starts with "<#>" followed by the code, so the listener below can
                    // find the digits just after the first '>'.
                    String otp="<#>"+randomOTP+" Shakti OTP CODE."+URLEncoder.encode("GOM6o53qCzZ","UTF-8");
                    /*for get mobile no. on sms panel*/
                    String mobille_no=((EditText)rootView.findViewById(R.id.registermobile)).getText().toString();
                    jsonObject.put("otp",otp);
                    jsonObject.put("mobile_no",mobille_no);
                    RestClient restClient=new RestClient();
                    restClient.setTable("/smsSent");
                    restClient.setMethod("POST");
                    restClient.setContext(getActivity());
                    restClient.setRequestData(jsonObject);
                    restClient.execute();
                    // The progress object returned by the client is dismissed right after
                    // execute(), so this call does not leave its own progress showing on top of
                    // the OTP prompt.
                    restClient.getProgress().dismiss();

                    /*SMS Retriver API*/

                    SmsRetrieverClient client= SmsRetriever.getClient(getActivity().getApplicationContext());
                    Task<Void> task=client.startSmsRetriever();
                    task.addOnSuccessListener(new OnSuccessListener<Void>(){

                        @Override
                        public void onSuccess(Void result) {
                            // This listener is attached only after the SMS Retriever has started
                            // successfully.
                            SMSBroadcastReceiver.Listener listener=new SMSBroadcastReceiver.Listener() {
                                @Override
                                public void onSMSReceived(String messages) {
                                 // For "<#>4821 Shakti...", indexOf(">") is 2, so substring(3,7)
                                 // is "4821" and is compared with the generated code as a string.
                                 // A message shorter than 7 characters makes substring throw.
                                 if(messages.substring(messages.indexOf(">")+1,7).equals(String.valueOf(randomOTP)))
                                    {
                                        // The status is saved before the permission check, so a
                                        // denied permission still leaves the session marked "OK"
                                        // but skips the SIM serial and the move to Home.
                                        session.setRegistrationStatus("OK");
                                        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                                            return;
                                        }
                                        session.setSimSerialno(tManager.getSimSerialNumber());
                                        getActivity().getSupportFragmentManager().beginTransaction()
                                                .replace(R.id.frame_container, new Home()).addToBackStack("fragment").commit();
                                        // dialogout is the prompt stored when it was built below;
                                        // it is cancelled after the fragment switch has been
                                        // committed.
                                        dialogout.cancel();
                                    }
                                }
                                @Override
                                public void onTimeOut() {
                                    System.out.println();
                                }
                            };
                            SMSBroadcastReceiver smsBroadcastReceiver=new SMSBroadcastReceiver();
                            smsBroadcastReceiver.listener=listener;
                            // A new SMSBroadcastReceiver is created and registered each time the
                            // retriever starts, which is once per successful registration reply.
                            getActivity().registerReceiver(smsBroadcastReceiver,new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION));
                        }
                    });
                     /*Sms Dailog box*/
                    LayoutInflater inflaterout = LayoutInflater.from(getActivity());
                    final View viewout = inflaterout.inflate(R.layout.prompts, null);
                    AlertDialog.Builder builder= new AlertDialog.Builder(getActivity());
                    builder.setView(viewout);
                    // The dialog can't be dismissed by back or an outside touch; the Cancel button
                    // is the only way to close it by hand.
                    builder.setCancelable(false)
                            .setNegativeButton("Cancel",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                    final AlertDialog alertDialog= builder.create();
                    // Kept in the field so the SMS listener, which runs later, can close this
                    // dialog.
                    dialogout = alertDialog;
                    ImageView permain=viewout.findViewById(R.id.one);permain.setImageResource(R.drawable.right);
                    alertDialog.show();
                    // Runs for 60000 ms with a tick every 1000 ms; the dialog is already shown, so
                    // its timer view exists when onTick looks it up.
                    CountDownTimer countDownTimer=new CountDownTimer(60000,1000) {
                        @Override
                        public void onTick(long l) {
                                // The remaining milliseconds are shown in whole seconds, for
                                // example 59000 becomes "59".
                                final TextView timer=alertDialog.findViewById(R.id.timer);timer.setText("Auto Detect OTP in "+String.valueOf((l/1000))+"  Second");
                        }

                        @Override
                        public void onFinish() {
                            // After 60 seconds with no match, the user is asked to check the
                            // number; the dialog itself stays open.
                            TextView timer=alertDialog.findViewById(R.id.timer);timer.setText("Please Correct Mobile No.");
                        }
                    }.start();
                }
                else
                {
                    Toast.makeText(getActivity(),"Server Databases Return Error",Toast.LENGTH_LONG).show();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                Toast.makeText(getActivity(),"Please Check Internet Connection",Toast.LENGTH_LONG).show();
            }
        }
    };
    getActivity().registerReceiver(broadcastlistener, new IntentFilter("/registrationComplete"));
    /*Prepare District List*/
    List< StateDistrict> spinnerArray =  new ArrayList<StateDistrict>();
    try {
        // A placeholder item with district id "000" is always first, so it is the default
        // selection.
        spinnerArray.add(new StateDistrict("","","000","---Select---","",""));
        DatabaseLocal databaseLocal=new DatabaseLocal(getActivity());
        databaseLocal.createTable("district","CREATE TABLE district (id INTEGER PRIMARY KEY,name TEXT,district_id TEXT,state_id TEXT )");
        JSONObject obj = new JSONObject(loadJSONFromAsset("District.json"));
        JSONArray m_jArry = obj.getJSONArray("DISTRICT");
        // Each entry of the asset's "DISTRICT" array becomes one row, mapping NAME, ID and
        // STATE_ID to name, district_id and state_id.
        for (int i = 0; i < m_jArry.length(); i++)
        {
            databaseLocal.insert("insert into district (name,district_id,state_id) values (?,?,?)",
                    new String[]{m_jArry.getJSONObject(i).getString("NAME"),m_jArry.getJSONObject(i).getString("ID"),m_jArry.getJSONObject(i).getString("STATE_ID")});
        }
        // Only districts whose state_id is "34" are listed, the same state id sent with the
        // registration.
        String []filterData={"34"};
        ListIterator<String []> myListIterator=databaseLocal.
                selectAll("district",new String []{"name","district_id"},"name","state_id=?",filterData).listIterator();
        while(myListIterator.hasNext())
        {
            String []myStoredata=myListIterator.next();
            // Rows come back in the order of the requested columns, [name, district_id], so index
            // 1 is the id and index 0 the label.
            spinnerArray.add(new StateDistrict("","",myStoredata[1],myStoredata[0],"",""));
        }
    }catch (Exception ex)
    {
        // Any asset, JSON or database failure leaves the spinner with only the placeholder.
        Toast.makeText(getActivity(), "Local Databse Error to GET DISTRICT data", Toast.LENGTH_LONG).show();
    }
       ArrayAdapter<StateDistrict> adapter = new ArrayAdapter<StateDistrict>(
            getActivity(), R.layout.selected_item, spinnerArray);
       Spinner dynamicSpinner=rootView.findViewById(R.id.district);dynamicSpinner.setAdapter(adapter);
    return rootView;
}
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {

                // If the permission is denied or the request is interrupted, which gives an empty
                // result array, tManager stays null.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    tManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
                }
            }
        }

    }
    @Override
    public void onDetach() {
        // Unregistered only if set, so a detach without a registered receiver does not throw.
        if (broadcastlistener != null) getActivity().unregisterReceiver(broadcastlistener);
        super.onDetach();
    }
@SuppressLint("InflateParams")
@Override
public void onClick(View v) {
    boolean submit=true;
    final String IMEI_Number;
    // The form fields are taken to be siblings of the submit button, inside the same LinearLayout.
    final LinearLayout linearLayout = (LinearLayout)v.getParent();
    registeredmobil_no = ((EditText)rootView.findViewById(R.id.registermobile)).getText().toString();
    // A blank mobile number goes straight to the "Please Enter the Mobile No." toast and sends
    // nothing.
    if ((!registeredmobil_no.equals(""))&&(registeredmobil_no != null ))
    {
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // Without READ_PHONE_STATE the tap does nothing at all, with no message.
            return;
        }
        // When the telephony id is null, the ANDROID_ID setting is used as the device id instead.
        if( tManager.getDeviceId()!= null)
            IMEI_Number=tManager.getDeviceId();
        else
            IMEI_Number = Settings.Secure.getString(getActivity().getContentResolver(),Settings.Secure.ANDROID_ID);
        // The device id and the entered number are stored together as one string through
        // setTimeStamp.
        session.setTimeStamp(IMEI_Number+registeredmobil_no);
        // The UUID is computed from the device id alone, so it does not change when a different
        // number is entered on the same device.
        String uuid= new MD5().calcMD5(IMEI_Number);
        session.setUUID(uuid);// create UUID
        try
        {
            /*Connectivity chec*/
            if (NetworkUtil.getConnectivityStatus(getActivity()) == 0) {
                Toast.makeText(getActivity(), "Please Connect to Internet", Toast.LENGTH_LONG).show();
                submit=false;
            }
            else {
                Calendar calendar=Calendar.getInstance();
                String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendar.getTime());
                /*Get First Installation Information*/
                try
                {
                    RestClient register =new RestClient();
                    register.setTable("/firstInstall");
                    register.setMethod("POST");
                    JSONObject myData=new JSONObject();
                    myData.put("UUID",session.getUUID());
                    myData.put("IMEI",IMEI_Number);
                    // The line number and SIM serial come from the SIM through TelephonyManager,
                    // not from the form.
                    myData.put("mobile_no",tManager.getLine1Number());
                    myData.put("sim_serialno",tManager.getSimSerialNumber());
                    register.setRequestData(myData);
                    register.setContext(getActivity());
                    register.execute();
                }catch (Exception internetFail)
                {
                    // A failure here clears submit, so "/registrationComplete" is not sent either.
                    Toast.makeText(getActivity(),"Unable to Save Frist Installation data on Server", Toast.LENGTH_LONG).show();
                    submit=false;
                }
            }
            FormValidation formValidation=new FormValidation();
            if(submit) {
                String[] getMustFillFieldName = new String[]{"Enter the name", "Enter the mobile"};
                // Only EditTexts that are direct children are checked. An empty field blocks
                // submit only if its hint is one of the two required hints, and only the first
                // such field is reported.
                for (int i = 0, count = linearLayout.getChildCount(); i < count; ++i) {
                    View view = linearLayout.getChildAt(i);
                    if (view instanceof EditText) {
                        EditText editText = (EditText) view;
                        if (editText.getText().toString().trim().length() == 0) {
                            if(Arrays.asList(getMustFillFieldName).contains(editText.getHint())) {
                                submit=false;
                                Toast.makeText(getActivity(), "Please " + editText.getHint(), Toast.LENGTH_LONG).show();
                                break;
                            }
                        }
                    }
                }
            }
            // Each check runs only while submit is still true, so at most one validation toast is
            // shown per tap.
            if ((submit)&&!(formValidation.isValidPhone(((EditText)rootView.findViewById(R.id.registermobile)).getText().toString()))) {
                submit=false;
                Toast.makeText(getActivity(), "Please Enter Valid Mobile Number", Toast.LENGTH_LONG).show();
            }
            /*District Spinner*/
            if ((submit)&&!(formValidation.isValidOptoin(((Spinner)rootView.findViewById(R.id.district)).getSelectedItem().toString()))) {
                submit=false;
                Toast.makeText(getActivity(), "Please Enter The District", Toast.LENGTH_LONG).show();
            }
            if(submit)
            {
                RestClient register =new RestClient();
                // The reply to this request is broadcast as "/registrationComplete" and handled by
                // the receiver set up in onCreateView.
                register.setTable("/registrationComplete");
                register.setMethod("POST");
                JSONObject myData=new JSONObject();
                myData.put("RegstrationName",((EditText)rootView.findViewById(R.id.registername)).getText().toString());
                myData.put("RegstrationMobile",((EditText)rootView.findViewById(R.id.registermobile)).getText().toString());
                myData.put("RegstrationEmail",((EditText)rootView.findViewById(R.id.registeremail)).getText().toString());
                myData.put("UUID",session.getUUID());
                myData.put("imei",IMEI_Number);
                // The id comes from the selected StateDistrict, and state_id is fixed at 34 to
                // match the district filter.
                myData.put("district_id",((StateDistrict)((Spinner)rootView.findViewById(R.id.district)).getSelectedItem()).getDistrictid());
                myData.put("state_id",34);
                register.setRequestData(myData);
                register.setContext(getActivity());
                register.execute();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Any other exception here is shown as a server connection failure.
            Toast.makeText(getActivity(),"Unable to Connect Server", Toast.LENGTH_LONG).show();
        }
    }
    else
    {
        Toast.makeText(getActivity(),"Please Enter the Mobile No.", Toast.LENGTH_LONG).show();
    }
}
/*Methode for Local File parse*/
public String loadJSONFromAsset(String filename) {
    // Returns null if the asset can't be opened or read, which makes the JSON parsing in
    // onCreateView fail into its catch.
    String json = null;
    try {
        InputStream is = getActivity().getAssets().open(filename);
        // The buffer is sized from available() and filled by one read() call, then decoded as
        // UTF-8.
        int size = is.available();
        byte[] buffer = new byte[size];
        is.read(buffer);
        is.close();
        json = new String(buffer, "UTF-8");
    } catch (IOException ex) {
        ex.printStackTrace();
        return null;
    }
    return json;
    }
}
