/*
 * Manages a user's relatives: it lists them in a table, adds new ones from a form and deletes
 * them. onCreateView builds the view, registers one broadcast receiver for four endpoint actions,
 * fills the state spinner from the local database and starts requests for the relation list and
 * the saved relatives. The receiver parses each reply's "data" JSON array and either fills the
 * relation spinner or rebuilds the table through inputRow. Spinner picks cascade state to district
 * to city from the local database and write their ids into the shared Relative, which the submit
 * click completes and posts. Each row's delete icon and checkbox report back to onClick and
 * onCheckedChanged, and onDetach unregisters the receiver.
 */
package com.bellanix.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.bellanix.bean.DatabaseLocal;
import com.bellanix.bean.Relationapi;
import com.bellanix.bean.Relative;
import com.bellanix.bean.SessionManager;
import com.bellanix.eventhandler.TableEvent;
import com.bellanix.menu.R;
import com.bellanix.services.RestClient;
import com.bellanix.services.StateDistrict;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmergencyContact extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener,CompoundButton.OnCheckedChangeListener {

	View rootView = null;
	Spinner state = null, district = null, city = null, relation = null;
	SessionManager session;
	Intent intent = null;
	/**
	 * broadcastlistener is registered in onCreateView and unregistered in onDetach; the other
	 * receiver field is not registered in the shown code.
	 */
	BroadcastReceiver broadcastReceiver = null, broadcastlistener;
	/**
	 * One Relative is reused for every submit: spinner selections set its location and relation
	 * ids as they happen, and onClick sets the text fields just before sending.
	 */
	Relative rel = new Relative();
	/**
	 * Tally of checked row checkboxes, rebuilt on each checkbox change and put back to 0 before
	 * that call returns.
	 */
	int counter=0;
	/**
	 * Last view passed to onClick; the /addRelative reply uses it to find the form whose fields
	 * are cleared.
	 */
	View clickview;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	
		
		rootView = inflater.inflate(R.layout.activity_emergency_contact,
				container, false);
		session = new SessionManager(getActivity().getApplicationContext());
		Button complete = rootView
				.findViewById(R.id.completeSubmit);
		state = rootView.findViewById(R.id.estate);
		district = rootView.findViewById(R.id.edistrict);
		city = rootView.findViewById(R.id.ecity);
		relation = rootView.findViewById(R.id.erelation);
		// All four spinners share this fragment as listener, and onItemSelected tells them apart
		// by view id.
		complete.setOnClickListener(this);
		state.setOnItemSelectedListener(this);
		district.setOnItemSelectedListener(this);
		city.setOnItemSelectedListener(this);
		relation.setOnItemSelectedListener(this);

		
		
//		Manage Response from Server
		IntentFilter filterintent=new IntentFilter();
		// Action names equal the endpoint names given to RestClient.setTable below, so each reply
		// is routed by the endpoint it came from.
		filterintent.addAction("/relation");
		filterintent.addAction("/getRelative");
		filterintent.addAction("/addRelative");
		filterintent.addAction("/deleteRelative");
		
		// If the view is rebuilt while a receiver is still registered, the old one is removed
		// first so a reply is not handled twice.
		if (broadcastlistener != null) getActivity().unregisterReceiver(broadcastlistener);
		broadcastlistener=new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {

				try {
					 JSONArray helpvalues;
					 
					 switch(intent.getAction()){
					
					 case "/relation":
						
						// A placeholder with id "000" is put at position 0; onClick refuses to
						// submit while the relation spinner still sits on it.
						helpvalues = new JSONArray(intent.getStringExtra("data"));
						List<Relationapi> relationlist=new ArrayList<>();
						relationlist.add(new Relationapi("000","---Select---"));
						for (int i = 0; i < helpvalues.length(); i++) {
							relationlist.add(new Relationapi(helpvalues.getJSONObject(i).getString("id"),helpvalues.getJSONObject(i).getString("name")));
						}
						ArrayAdapter<Relationapi> statesadapter = new ArrayAdapter<Relationapi>(getActivity(), R.layout.selected_item,relationlist);
						statesadapter.setDropDownViewResource(R.layout.drpdown_item);
						relation.setAdapter(statesadapter);

						break;
						
					
					 case "/getRelative":
						 
						 String[] ob;
						 // This reply appends rows without clearing the table, unlike the add and
						 // delete replies below.
						 TableLayout table=rootView.findViewById(R.id.eadd_address);
						 helpvalues = new JSONArray(intent.getStringExtra("data"));
						 for(int i=0;i<helpvalues.length();i++){
							 // Field order here fixes the indexes that inputRow and TableEvent
							 // read, for example index 4 for mobile_no and index 8 for the
							 // relation name.
							 ob=new String[] {helpvalues.getJSONObject(i).getString("id"),
                                     helpvalues.getJSONObject(i).getString("name"),
                                     helpvalues.getJSONObject(i).getString("email"),
                                     helpvalues.getJSONObject(i).getString("relation_id"),
                                     helpvalues.getJSONObject(i).getString("mobile_no"),
                                     helpvalues.getJSONObject(i).getString("pin_code"),
                                     helpvalues.getJSONObject(i).getString("address"),
                                     helpvalues.getJSONObject(i).getString("landmark"),
                                     helpvalues.getJSONObject(i).getString("relation")
                                     };
                                     
							 inputRow(table,ob,50,10000);
						 }
						 break;

					 case "/addRelative":

                        // The add reply carries the full list again, so the table is emptied and
                        // rebuilt rather than appended to.
                        table=rootView.findViewById(R.id.eadd_address);
                        table.removeAllViews();
                        helpvalues = new JSONArray(intent.getStringExtra("data"));
                        for(int i=0;i<helpvalues.length();i++){

                            ob=new String[] {helpvalues.getJSONObject(i).getString("id"),
                                    helpvalues.getJSONObject(i).getString("name"),
                                    helpvalues.getJSONObject(i).getString("email"),
                                    helpvalues.getJSONObject(i).getString("relation_id"),
                                    helpvalues.getJSONObject(i).getString("mobile_no"),
                                    helpvalues.getJSONObject(i).getString("pin_code"),
                                    helpvalues.getJSONObject(i).getString("address"),
                                    helpvalues.getJSONObject(i).getString("landmark"),
                                    helpvalues.getJSONObject(i).getString("relation")
                            };

                            inputRow(table,ob,50,10000);
                        }
                        Toast.makeText(getActivity(), "Relative Succeessfully Added", Toast.LENGTH_LONG).show();

                        //Clear all Data////////////////////////////////////////////////////////
                        LinearLayout parentinner=(LinearLayout)clickview.getParent();
                        for(int i=0;i<parentinner.getChildCount();i++){

                            if(parentinner.getChildAt(i) instanceof EditText){
                                EditText text = (EditText)parentinner.getChildAt(i);
                                text.setText("");
                            }
                        }
                        // Spinners go back to their placeholder at position 0, which also drives
                        // onItemSelected to store the placeholders' ids in rel.
                        relation.setSelection(0);
                        state.setSelection(0);
                        district.setSelection(0);
                        state.setSelection(0);
                        break;

					 case "/deleteRelative":

                         // Like the add reply, the delete reply holds the remaining list, and the
                         // table is rebuilt from it.
                         table=rootView.findViewById(R.id.eadd_address);
                         table.removeAllViews();
                         helpvalues = new JSONArray(intent.getStringExtra("data"));
                         for(int i=0;i<helpvalues.length();i++){

                             ob=new String[] {helpvalues.getJSONObject(i).getString("id"),
                                     helpvalues.getJSONObject(i).getString("name"),
                                     helpvalues.getJSONObject(i).getString("email"),
                                     helpvalues.getJSONObject(i).getString("relation_id"),
                                     helpvalues.getJSONObject(i).getString("mobile_no"),
                                     helpvalues.getJSONObject(i).getString("pin_code"),
                                     helpvalues.getJSONObject(i).getString("address"),
                                     helpvalues.getJSONObject(i).getString("landmark"),
                                     helpvalues.getJSONObject(i).getString("relation")
                             };

                             inputRow(table,ob,50,10000);
                         }
                         break;
				 }
				

				} catch (Exception e) {
					
                    // On any parse or view failure, the UUID from the first row of the local
                    // "credencial" table is put back into the session before the error toast.
                    DatabaseLocal db = new DatabaseLocal(getActivity().getApplicationContext());
                    String[] UUID = { "UUID" };
                    ListIterator<String[]> itr1 = db.selectAll("credencial", UUID,
                            null, null, null).listIterator();
                    if (itr1.hasNext()) {
                        String[] data = itr1.next();
                        session.setUUID(data[0]);
                    }
                    Toast.makeText(getActivity(), "Error in All Relation Fetching  data", Toast.LENGTH_LONG).show();
				}
			}
		};
		getActivity().registerReceiver(broadcastlistener, filterintent);
		
		
		
		
//		Fetch states from the local database
		List<StateDistrict> statelist=new ArrayList<>();
		// Placeholder state at position 0; StateDistrict's first two arguments are the state id
		// and name.
		statelist.add(new StateDistrict("000", "---select---", "", "","",""));
		DatabaseLocal st = new DatabaseLocal(getActivity());
		String[] columns = { "name", "state_id" };
		ListIterator<String[]> itr = st.selectAll("state", columns, "name", null,
				null).listIterator();
		try {
			while (itr.hasNext()) {
				// Columns come back in the order requested, so data[0] is the name and data[1] the
				// state_id.
				String[] data = itr.next();
				statelist.add(new StateDistrict(data[1], data[0], "", "","",""));
			}

		} catch (Exception e) {
			
			Toast.makeText(getActivity(), "Local Databse Error to GET STATE data",
					Toast.LENGTH_LONG).show();
		}
		ArrayAdapter<StateDistrict> statesadapter = new ArrayAdapter<StateDistrict>(
				getActivity(), R.layout.selected_item, statelist);
		statesadapter.setDropDownViewResource(R.layout.drpdown_item);

		state.setAdapter(statesadapter);
		
		
		// Both requests are started here; their results come back later through the receiver
		// registered above, not as return values.
		try
		{
//		 Fetch all the Relation Name
		RestClient relationget=new RestClient();
		relationget.setTable("/relation");
		relationget.setMethod("GET");
		relationget.setFilter("?access_token=YOUR_ACCESS_TOKEN");
		relationget.setContext(getActivity());
		relationget.execute();
			
//		Get All Relative Long Name Address
		RestClient getrelative=new RestClient();
		getrelative.setTable("/getRelative");
		getrelative.setContext(getActivity());
		JSONObject dataobject = new JSONObject();
		// The relatives list is looked up by the session UUID sent in the POST body.
		dataobject.put("uuid", session.getUUID());
		getrelative.setRequestData(dataobject);
		getrelative.setMethod("POST");
		getrelative.execute();
		
		}
		catch (Exception e)
		{
			// Same recovery as in the receiver: reload the stored UUID into the session and report
			// the failure.
			DatabaseLocal db = new DatabaseLocal(getActivity().getApplicationContext());
			String[] UUID = { "UUID" };
			ListIterator<String[]> itr1 = db.selectAll("credencial", UUID,
					null, null, null).listIterator();
			if (itr1.hasNext()) {
				String[] data = itr1.next();
				session.setUUID(data[0]);
			}
			Toast.makeText(getActivity(), "Error in All Relation Fetching  data", Toast.LENGTH_LONG).show();
		}
	
		return rootView;
	}

	// Spinner Operation Function
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

		// Choosing a state stores its id in rel and swaps in a fresh district list, taken from the
		// local district table where state_id equals that id, with a placeholder first.
		if (parent.getId() == R.id.estate) {
			StateDistrict stateselected = (StateDistrict) parent
					.getItemAtPosition(position);
			rel.setState(stateselected.getSateid());
			List<StateDistrict> districtlist=new ArrayList<>();
			districtlist.add(new StateDistrict("","","","","000","---select---"));
			DatabaseLocal dst = new DatabaseLocal(getActivity());
			String[] stateid = { stateselected.getSateid() };
			String[] columns = { "name", "district_id" };
			ListIterator<String[]> itrsc = dst.selectAll("district", columns,
					"name", "state_id=?", stateid).listIterator();
			try {
				while (itrsc.hasNext()) {
					String data[] = itrsc.next();
					// District entries use the third and fourth constructor slots, district_id
					// then name.
					districtlist
							.add(new StateDistrict("", "", data[1], data[0],"",""));
				}
			} catch (Exception e) {
				
				Toast.makeText(getActivity(),
						"Local Databse Error to GET DISTRICT data",
						Toast.LENGTH_LONG).show();
			}
			ArrayAdapter<StateDistrict> districtadapter = new ArrayAdapter<StateDistrict>(
					getActivity(), R.layout.selected_item, districtlist);
			districtadapter.setDropDownViewResource(R.layout.drpdown_item);
			district.setAdapter(districtadapter);
		}
		// Choosing a district stores its id and rebuilds the city list filtered by district_id,
		// the same way as for states.
		if (parent.getId() == R.id.edistrict) {
			StateDistrict districtselected = (StateDistrict) parent
					.getItemAtPosition(position);
			rel.setDistrict(districtselected.getDistrictid());
			List<StateDistrict> citylist=new ArrayList<>();
			citylist.add(new StateDistrict("", "", "", "","000","---select---"));
			DatabaseLocal dct = new DatabaseLocal(getActivity());
			String[] districtid = { districtselected.getDistrictid() };
			String[] columns1 = { "name", "city_id" };
			ListIterator<String[]> itrct = dct.selectAll("city", columns1,
					"name", "district_id=?", districtid).listIterator();
			try {
				while (itrct.hasNext()) {
					String[] data = itrct.next();
					// City entries use the last two constructor slots, city_id then name.
					citylist.add(new StateDistrict("", "", "", "",
							data[1], data[0]));
				}
			} catch (Exception e) {
				
				Toast.makeText(getActivity(), "Local Databse Error to GET CITY data",
						Toast.LENGTH_LONG).show();
			}
			ArrayAdapter<StateDistrict> cityadapter = new ArrayAdapter<StateDistrict>(
					getActivity(), R.layout.selected_item, citylist);
			cityadapter.setDropDownViewResource(R.layout.drpdown_item);
			city.setAdapter(cityadapter);
		}
		// A city pick only records its id; nothing depends on it further down.
		if (parent.getId() == R.id.ecity) {
			StateDistrict cityselected = (StateDistrict) parent
					.getItemAtPosition(position);
			rel.setCity(cityselected.getCityid());
		}
		// The relation id, including "000" for the placeholder, is stored in rel and sent with the
		// next submit.
		if (parent.getId() == R.id.erelation) {
			Relationapi relativeselected = (Relationapi) parent
					.getItemAtPosition(position);
			rel.setRelation(relativeselected.getId());
		}
		

	}

	/**
	 * Clearing a selection leaves rel's stored ids unchanged.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	// On Button  Click Manipulation
	@Override
	public void onClick(View v) {
		LinearLayout parent;
		// Stored before the switch so the later /addRelative reply can reach this click's view.
		clickview=v;
	
		try
		{
		
		switch(v.getId())
		{

        case R.id.completeSubmit:

            // Each EditText under the button's parent is checked in turn; fields whose hint is not
            // "Enter name" or "Enter mobile" are optional. If the name field is blank, the toast
            // reads "Please Enter name", valid becomes false and the loop stops.
            parent = (LinearLayout) v.getParent();
            boolean valid = false;
            String[] hints = { "Enter name", "Enter mobile"};
            // Validate Controller
            for (int i = 0; i < parent.getChildCount(); i++) {

                if (parent.getChildAt(i) instanceof EditText) {
                    EditText text = (EditText) parent.getChildAt(i);
                    if (!(Arrays.asList(hints).contains(text.getHint()))) {
                        valid = true;
                    }
                    else if(text.getText().toString().trim().length()==0)
                    {
                        Toast.makeText(getActivity(), "Please "+text.getHint(), Toast.LENGTH_LONG).show();
                        valid=false;
                        break;
                    }
                    else
                    {
                        valid = true;
                    }
                }
            }

            // This check runs after the text loop, so a placeholder relation blocks the submit
            // even when every text field is filled.
            if(relation.getSelectedItemPosition()==0)
            {
                Toast.makeText(getActivity(), "Please Select a Relation", Toast.LENGTH_LONG).show();
                valid=false;
            }
            if(valid==true)
            {
                // Text values are read by view id from the root view, not from the children walked
                // during validation.
                rel.setName(((EditText) rootView
                        .findViewById(R.id.ename)).getText()
                        .toString());
                rel.setMobile(((EditText) rootView
                        .findViewById(R.id.emobile)).getText()
                        .toString());
                rel.setEmail(((EditText) rootView
                        .findViewById(R.id.eemail)).getText()
                        .toString());
                rel.setAddress(((EditText) rootView
                        .findViewById(R.id.eaddress1))
                        .getText().toString());
                rel.setLandmark(((EditText) rootView
                        .findViewById(R.id.landmark))
                        .getText().toString());
                rel.setPin(((EditText) rootView
                        .findViewById(R.id.epin)).getText()
                        .toString());
                rel.setUUID(session.getUUID());


                RestClient relative = new RestClient();
                relative.setTable("/addRelative");
                relative.setContext(getActivity());
                // rel already holds the spinner ids chosen earlier, so the JSON body combines both
                // sources.
                relative.setRequestData(rel.java_to_json());
                relative.setMethod("POST");
                relative.execute();
            }


            break;

        case R.id.deleteimage:
            // The delete icon's parent is its table row; child 1 there is the hidden id view that
            // inputRow adds after the checkbox.
            ViewGroup layout=(ViewGroup) v.getParent();
            TextView textview=(TextView) layout.getChildAt(1);
            RestClient relative = new RestClient();
            relative.setTable("/deleteRelative");
            relative.setContext(getActivity());
            JSONObject dataobject = new JSONObject();
            dataobject.put("uuid", session.getUUID());
            // The relative is named by the id from the row together with the session UUID.
            dataobject.put("id", textview.getText().toString());
            relative.setRequestData(dataobject);
            relative.setMethod("POST");
            relative.execute();
            break;
		   

		}
		
		}
		catch (Exception e)
		{
		}

	}

	/**
	 * Builds one table row from a relative's field array. Children are added in a fixed order:
	 * checkbox, hidden id, name, mobile, relation, delete icon; onClick and onCheckedChanged find
	 * views by those positions. Each row gets its own TableEvent holding the array, so tapping the
	 * row shows that relative's dialog.
	 */
	public void inputRow(TableLayout table,String[] data,int height,int id){
		//Table Row Configuration
		TableEvent showrelative=new TableEvent(getActivity());
		showrelative.setData(data);
		TableRow row = new TableRow(getActivity());
		// Every caller in this class passes 10000, so all rows share one id.
		row.setId(id);
		row.setOnClickListener(showrelative);
		row.setPadding(10, 2, 2, 2);
		
		ImageView image=new ImageView(getActivity());
		image.setImageResource(R.drawable.deletered);
		// All delete icons share this id, which is what onClick's deleteimage case matches.
		image.setId(R.id.deleteimage);
		
		CheckBox checkbox=new CheckBox(getActivity());
		checkbox.setBackgroundColor(Color.WHITE);
        checkbox.setOnCheckedChangeListener(this);
	
		TextView idText=new TextView(getActivity());
		// The id stays in the row without being shown, so the delete and checkbox handlers can
		// read it back.
		idText.setVisibility(View.GONE);
		idText.setText(data[0]);
		
		TextView nameText=new TextView(getActivity());
		// The name is underlined on top of the view's current paint flags.
		nameText.setPaintFlags(nameText.getPaintFlags()|Paint.UNDERLINE_TEXT_FLAG);
		nameText.setTextColor(Color.BLACK);
		nameText.setText(data[1]);
        nameText.setBackgroundResource(R.drawable.textvtablerlative);

		TextView mobileText=new TextView(getActivity());
		mobileText.setTextColor(Color.BLACK);
		mobileText.setText(data[4]);
        mobileText.setBackgroundResource(R.drawable.textvtablerlative);

        TextView relationText=new TextView(getActivity());
		relationText.setTextColor(Color.BLACK);
		relationText.setText(data[8]);
        relationText.setBackgroundResource(R.drawable.textvtablerlative);

		row.addView(checkbox);
		row.addView(idText);
		row.addView(nameText);
		row.addView(mobileText);
		row.addView(relationText);
		row.addView(image);
		// Icon clicks go to the fragment's onClick, while clicks elsewhere on the row go to the
		// row's TableEvent.
		image.setOnClickListener(this);
		table.addView(row);
		
	}


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The checkbox's parent is its row and the row's parent is the table, so every row can be
        // reached from here.
        TableLayout layout=(TableLayout)buttonView.getParent().getParent();
        try {
            JSONObject emergancy=new JSONObject();
            // Counts the checked boxes in all rows, this change included, starting from counter's
            // reset value of 0.
            for (int i = 0; i < layout.getChildCount(); i++) {
                TableRow row = (TableRow) layout.getChildAt(i);
                CheckBox checkbox=(CheckBox)row.getChildAt(0);
                if(checkbox.isChecked())
                {
                    counter++;
                }
            }
            // With at most five checked, a JSON object is built for this row: the UUID, the hidden
            // id from child 1, and "yes" or "no" from the box's new state.
            if(counter<=5) {
                TableRow row = (TableRow) buttonView.getParent();
                CheckBox checkbox = (CheckBox) row.getChildAt(0);
                emergancy.put("UUID", session.getUUID());
                emergancy.put("id", ((TextView)row.getChildAt(1)).getText().toString());
                emergancy.put("emergancy",checkbox.isChecked()?"yes":"no");
                counter=0;
            }
            // Example: checking a sixth box makes counter 6, so that box is unchecked again and a
            // toast shows; counter is reset to 0 first.
            if(counter>5)
            {
                counter=0;
                buttonView.setChecked(false);
                Toast.makeText(getActivity().getApplicationContext(),"Select Maximum 5 Relative", Toast.LENGTH_LONG).show();
            }

        }catch (Exception e){
            Toast.makeText(getActivity(),e.getMessage(),Toast.LENGTH_LONG).show();
        }

    }

    @Override
	public void onDetach() {
		// Undoes the registration made in onCreateView.
		getActivity().unregisterReceiver(broadcastlistener);
		super.onDetach();
	}


}
