/*
 * Shows the signed-in user's profile. The view is built first, then a POST to "/userProfile" is
 * sent with the session UUID, and a receiver is registered for the broadcast action of the same
 * name. When that broadcast arrives, its JSON "data" extra is parsed with Gson and used to fill
 * the text fields and the photo. If setting up the request fails, the UUID is read back from the
 * local "credencial" table and the app returns to Home. The update button and onDetach both
 * unregister the receiver; the button clears the field so it is not unregistered twice.
 */
package com.bellanix.menu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.bellanix.bean.DatabaseLocal;
import com.bellanix.bean.Image_bean;
import com.bellanix.bean.SessionManager;
import com.bellanix.fragment.Women_Information;
import com.bellanix.model.WomenInformation;
import com.bellanix.services.RestClient;

import java.util.ListIterator;

import org.json.JSONObject;

public class Profile extends Fragment implements View.OnClickListener{

    /**
     * Holds the one registered receiver so it can be unregistered later; null means none is
     * registered.
     */
    BroadcastReceiver broadcastlistener = null;
    /**
     * Replaced by each parsed reply; the default instance stays only until the first broadcast is
     * handled.
     */
    WomenInformation womenInformation=new WomenInformation();

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        final Context context=getActivity();
        final SessionManager session=new SessionManager(getActivity().getApplicationContext());
        final View rootView = inflater.inflate(R.layout.fragment_profile, container, false);
        try {
            RestClient restClient=new RestClient();
            // The request body is just {"uuid": ...} taken from the session.
            restClient.setTable("/userProfile");
            restClient.setMethod("POST");
            JSONObject userDetails=new JSONObject();
            userDetails.put("uuid",session.getUUID());
            restClient.setRequestData(userDetails);
            restClient.setContext(getActivity());
            restClient.execute();
            // If this instance builds its view again, the old receiver is removed first so only
            // one is ever registered.
            if (broadcastlistener != null) getActivity().unregisterReceiver(broadcastlistener);
            broadcastlistener = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    try {

                        Gson gson=new Gson();
                        // The reply arrives as the JSON string extra "data" and maps field by
                        // field onto WomenInformation.
                        womenInformation =gson.fromJson(intent.getStringExtra("data"),WomenInformation.class);
                  /*views information */
                        TextView name=rootView.findViewById(R.id.namep);name.setText(womenInformation.getName());
                        TextView email=rootView.findViewById(R.id.emailp);email.setText(womenInformation.getEmail());
                        TextView mobile=rootView.findViewById(R.id.mobilep);mobile.setText(womenInformation.getMobile_no());
                        TextView address=rootView.findViewById(R.id.addressp);address.setText(womenInformation.getAddress());
                        TextView landmark=rootView.findViewById(R.id.landmarkp);landmark.setText(womenInformation.getLandmark());
                        TextView pinecode=rootView.findViewById(R.id.pinecodep);pinecode.setText(womenInformation.getPin_code());
                        Image_bean image_bean=new Image_bean();
                        image_bean.setDecoded(womenInformation.getImage_data());
                        ImageView imageView=rootView.findViewById(R.id.profile);
                        // A bitmap of more than 5 bytes is shown; otherwise the default profile
                        // drawable is used. If getDecoded() returns null, the call throws and the
                        // catch below shows the update prompt.
                        if (image_bean.getDecoded().getByteCount()>5) imageView.setImageBitmap(image_bean.getDecoded());
                        else imageView.setImageResource(R.drawable.profile);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any failure while parsing or filling the views is reported as an
                        // incomplete profile, not as a network error.
                        Toast.makeText(getActivity(),"Please Update Your Profile",Toast.LENGTH_LONG).show();
                    }
                }
            };
            // The action string is the same path used as the request table, so the reply to this
            // request reaches this receiver.
            getActivity().registerReceiver(broadcastlistener, new IntentFilter("/userProfile"));
        } catch (Exception e)
        {

            // Only the first stored row is used, and only its UUID column is read back into the
            // session.
            ListIterator<String[]> myListIterator = new DatabaseLocal(getActivity().getApplicationContext()).
                    selectAll("credencial", new String[]{"UUID"}, null, null, null).listIterator();
            if (myListIterator.hasNext())
            {
                String[] myStoredata = myListIterator.next();
                session.setUUID(myStoredata[0]);
            }
            Toast.makeText(getActivity(),"Server Not Reachable",Toast.LENGTH_LONG).show();
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frame_container, new Home()).addToBackStack("fragment").commit();
            e.printStackTrace();
        }
        /*
        *Update Information on server
        */
       Button updatepp=rootView.findViewById(R.id.updatepp);updatepp.setOnClickListener(this);
        return rootView;
    }
    @Override
    public void onClick(View v) {

        if(v.getId()==R.id.updatepp)
        {
            // The field is set to null right after unregistering so that onDetach skips a second
            // unregister, which Android rejects with an exception.
            getActivity().unregisterReceiver(broadcastlistener);
            broadcastlistener = null;
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frame_container, new Women_Information()).addToBackStack("fragment").commit();
        }

    }
    @Override
    public void onDetach() {
        // The null check covers the case where the update button already removed the receiver.
        if (broadcastlistener != null) getActivity().unregisterReceiver(broadcastlistener);
        super.onDetach();
    }
}
