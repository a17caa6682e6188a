/*
 * Shows and edits a user's profile form: name, contact, address, state, district, city, birth
 * year, gender and photo. When the view is created, it asks the server for the stored profile with
 * a RestClient POST to "/userProfileEdit" and waits for the reply on a broadcast receiver. The
 * receiver fills the fields and keeps the district and city ids, so the cascading spinner listener
 * can reselect them once each child list loads. The state, district and city lists come from a
 * local database, and each list starts with a "000" placeholder. Pressing next copies the fields,
 * device details and photo into the shared WomenInformation and posts them to "/updateUser"; a
 * success reply switches to the Profile fragment.
 */
package com.bellanix.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.bellanix.bean.DatabaseLocal;
import com.bellanix.bean.Image_bean;
import com.bellanix.bean.SessionManager;
import com.bellanix.menu.Profile;
import com.bellanix.menu.R;
import com.bellanix.model.WomenInformation;
import com.bellanix.services.RestClient;
import com.bellanix.services.StateDistrict;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.ListIterator;

import org.json.JSONObject;

public class Women_Information extends Fragment implements View.OnClickListener,AdapterView.OnItemSelectedListener{
 
	/**
	 * Telephony service used in onCreateView to choose imei; onClick looks up its own local
	 * instance for the SIM serial and line number.
	 */
	TelephonyManager tManager;
	SessionManager session;
	/**
	 * Device id when READ_PHONE_STATE is granted and the device returns one, otherwise the secure
	 * ANDROID_ID; it is sent with every update.
	 */
	String imei=null;
	View rootView = null;
	 Spinner state=null;
	 Spinner district=null;
	 Spinner city=null;
	 Spinner DOB=null;
	 Spinner GENDER=null;
	 ImageView image=null;
	 Uri mImageCaptureUri =null;
	/**
	 * Shared profile model: the receiver replaces it with the server copy, the spinner listener
	 * writes location ids into it, and onClick fills the rest before posting it.
	 */
	WomenInformation womenInformation=new WomenInformation();
	/**
	 * "000" is the id of the placeholder row heading each spinner list, so getIndex resolves these
	 * defaults to position 0.
	 */
	String select_state="000";
	/**
	 * Set from the server profile so the district list built after a state selection can jump to
	 * the stored district.
	 */
	String select_district="000";
	/**
	 * Same as select_district, but for the city list built after a district selection.
	 */
	String select_city="000";
	/**
	 * Encoded photo from the camera or gallery result; while null, onClick encodes whatever the
	 * image view currently shows.
	 */
	String user_photo=null;
	/**
	 * Receiver for the server replies; it stays non-null only while registered, which lets
	 * onCreateView and onDetach unregister it exactly once.
	 */
	BroadcastReceiver broadcastlistener=null;
	/**
	 * Builds the form, registers the reply receiver, sends the profile request and then loads the
	 * state list; the receiver's state lookup reads the adapter installed at the end of this
	 * method.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		
		      tManager = (TelephonyManager)getActivity().getSystemService(getActivity().TELEPHONY_SERVICE);
		      
		      // If the permission is missing, a request is made here, but the imei choice below
		      // runs at once with the current grant state.
		      if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) 
		    	  {
            			tManager = (TelephonyManager)getActivity().getSystemService(getActivity().TELEPHONY_SERVICE);
			  } 
		    else 
			  {
			
            			shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE);
            			// Request code 1 is matched by the case 1 branch of
            			// onRequestPermissionsResult.
            			requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE},1);
			  }
		     
		      // getDeviceId is called only when the permission check passes, because the &&
		      // short-circuits; any other case falls back to ANDROID_ID.
		      if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED && tManager.getDeviceId() != null) 
		    	  {
		    	  		imei = tManager.getDeviceId();
			      } 
		      else 
		      {
		    	  			imei = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
		      }
		    
	
			rootView = inflater.inflate(R.layout.women_information, container, false);
			   // The button is looked up once here; onClick later distinguishes it from the photo
			   // view by view id.
			   final View next=rootView.findViewById(R.id.button_next);
			  
				 session = new SessionManager(getActivity().getApplicationContext());
			     state = rootView.findViewById(R.id.state);
				 district  = rootView.findViewById(R.id.district);
				 city = rootView.findViewById(R.id.city);
				 DOB = rootView.findViewById(R.id.DOB);
				 GENDER = rootView.findViewById(R.id.gender);
				 image= rootView.findViewById(R.id.profile_info);
				 image.setOnClickListener(this);
				  try {
					      next.setOnClickListener(this);
					      state.setOnItemSelectedListener(this);
						  district.setOnItemSelectedListener(this);
						  city.setOnItemSelectedListener(this);
					      // Birth-year choices run from the current year down to 1900, newest
					      // first; for example, a current year of 2020 gives 121 entries.
					      List<Integer> yearList = new  ArrayList<Integer>();
						  int thisYear = Calendar.getInstance().get(Calendar.YEAR);
						  for (int i = thisYear; i >= 1900; i--) 
						     { 
							  	yearList.add(i); 
						     }
						  
						  // Items are Integer, so a year from the server must be turned into an
						  // Integer before getPosition can match it.
						  ArrayAdapter<Integer> adapter1 = new ArrayAdapter<Integer>(getActivity(), com.bellanix.menu.R.layout.selected_item, yearList);
						  adapter1.setDropDownViewResource(R.layout.drpdown_item);
						  DOB.setAdapter(adapter1);
						  
						  
//////////////////////////////////////  Broadcat Listener ////////////////////////////////////////////////////////////						   
						   
						  

						  IntentFilter filter = new IntentFilter();
						  // Both actions carry the RestClient table name; the receiver switches on
						  // the action to tell a profile fetch from an update reply.
						  filter.addAction("/userProfileEdit");
						  filter.addAction("/updateUser");
						  // A repeat onCreateView on the same fragment instance would otherwise
						  // leave the earlier receiver registered next to the new one.
						  if (broadcastlistener != null) getActivity().unregisterReceiver(broadcastlistener);
						  broadcastlistener = new BroadcastReceiver() {

						   // Any exception inside, such as malformed JSON or an unparsable year,
						   // is caught below; fields set before the failure keep their values and
						   // the rest stay untouched.
						   public void onReceive(Context context, Intent intent) {
						 
					     String tableName=null;
					       
						      tableName= intent.getAction();
						      try {
								       switch(tableName)
										 {
											 
											  case "/userProfileEdit":
													     Gson gson  = new Gson();	
														 // Replaces the whole model with the server copy, so
														 // the ids and fields set later by the listeners and
														 // onClick build on this object.
														 womenInformation= gson.fromJson(intent.getStringExtra("data"), WomenInformation.class);
														 ((EditText) rootView.findViewById(R.id.name)).setText(womenInformation.getName());
														 ((EditText) rootView.findViewById(R.id.email)).setText(womenInformation.getEmail());
														 ((EditText) rootView.findViewById(R.id.mobile)).setText(womenInformation.getMobile_no());
														 ((EditText) rootView.findViewById(R.id.mobile)).setEnabled(false);
														 ((EditText) rootView.findViewById(R.id.address1)).setText(womenInformation.getAddress());
														 
														 ((EditText) rootView.findViewById(R.id.wi_landmark)).setText(womenInformation.getLandmark());
														 ((EditText) rootView.findViewById(R.id.pin)).setText(womenInformation.getPin_code());
														 
														 // Choosing the state starts the state branch of
														 // onItemSelected, which loads districts and
														 // reselects select_district; that is why the two ids
														 // are stored right after.
														 int spinnerPosition = getIndex(state, womenInformation.getState_id(),"state");
														 state.setSelection(spinnerPosition);
														 select_district=womenInformation.getDistrict_id();
														 select_city=womenInformation.getCity_id();
														 
														 // Integer.valueOf throws NumberFormatException on a
														 // non-numeric dob, which skips gender and photo
														 // through the catch below.
														 spinnerPosition = ((ArrayAdapter) DOB.getAdapter()).getPosition(Integer.valueOf(womenInformation.getDob()));
														 DOB.setSelection(spinnerPosition);
														  
														 
														 spinnerPosition = ((ArrayAdapter) GENDER.getAdapter()).getPosition(womenInformation.getGender());
														 GENDER.setSelection(spinnerPosition);
														 
														 ////////  photo set //////////////
														 
														 Image_bean image=new Image_bean();
														 // Only a decoded bitmap reporting more than 5 bytes
														 // is shown; anything smaller leaves the default
														 // profile drawable.
														 image.setDecoded(womenInformation.getImage_data());
														 if (image.getDecoded().getByteCount()>5)
														 { ((ImageView) rootView.findViewById(R.id.profile_info) ).setImageBitmap(image.getDecoded()); }
														 else
														 { ((ImageView) rootView.findViewById(R.id.profile_info) ).setImageResource(R.drawable.profile); }
														 
														  break; 
														  
											  case "/updateUser" :
														 JSONObject jsonUpdateStatus=new JSONObject(intent.getStringExtra("data"));
														 // optString gives an empty string for a missing
														 // status, so only an explicit "NOT" counts as
														 // failure and every other reply is treated as
														 // success.
														 if(jsonUpdateStatus.optString("status").equals("NOT"))
														 { Toast.makeText(getActivity(), "You Unable to Updated", Toast.LENGTH_LONG).show(); }
														 else
														 { 
												        // Unregistering before navigation stops later
												        // replies from reaching this form; nulling the field
												        // keeps onDetach from unregistering a second time.
												        getActivity().unregisterReceiver(broadcastlistener);
												        broadcastlistener = null;
													    session.setProfileStatus("updated");
													    Toast.makeText(getActivity(), "You Successfully Updated ", Toast.LENGTH_LONG).show();
													    
													    getActivity().getSupportFragmentManager().beginTransaction()
																.replace(R.id.frame_container, new Profile()).addToBackStack("fragment")
																   .commit();
													   
														 }
											 
										 }
						      
						 
					    	  
					     }catch(Exception e)
					    	  {
					    	  		e.printStackTrace();
					    	  }
					     
					   } 
						  };
					  getActivity().registerReceiver(broadcastlistener, filter);
					  
					
					 
				/* Request profile from server */
					  
					  RestClient restclient=new RestClient();
					  // The table name doubles as the broadcast action the receiver above listens
					  // for.
					  restclient.setTable("/userProfileEdit");
					  restclient.setContext(getActivity());
					  restclient.setMethod("POST");
					  JSONObject uuid =new JSONObject();
					  // The server finds the profile by the session UUID alone.
					  uuid.put("uuid", session.getUUID());
					  restclient.setRequestData(uuid);
					  restclient.execute();
					  
					  
					  
		  }catch(Exception e)
				  {
					 // Any setup failure, for example from building the request, shows this
					 // message and restores the session UUID from the first row of the local
					 // credencial table, if there is one.
					 Toast.makeText(getActivity(), "Ubale to Fetch Personal Recard From Server", Toast.LENGTH_LONG).show();
					 DatabaseLocal localDatabase =new DatabaseLocal(getActivity().getApplicationContext());
					 ListIterator<String[]> personalInfo = localDatabase.selectAll("credencial", new String[] {"UUID" }, null, null, null).listIterator();
					   if(personalInfo.hasNext())
					   {
						   session.setUUID(personalInfo.next()[0]);
					   }
					   
				  }
			   
			    // Placeholder row with id "000" keeps position 0 as "no state" and matches the
			    // select_state default.
			    List<StateDistrict> list = new ArrayList<StateDistrict>();
			    list.add(new StateDistrict("000","---select---", "", "", "", "") );
				 DatabaseLocal localDatabase =new DatabaseLocal(getActivity());
				  // Each row comes back in the order of the requested columns, so index 0 is the
				  // name and index 1 is the id.
				  ListIterator<String[]> list_state = localDatabase.selectAll("state", new String[] { "name", "state_id" }, "name", null, null).listIterator();
				   try {
					        while(list_state.hasNext())
					        {
						         String[] statelsit = list_state.next();
							 	 // StateDistrict takes the state id first and the label second,
							 	 // for example a row {"Alpha","07"} becomes id "07", label
							 	 // "Alpha".
							 	 list.add(new StateDistrict(statelsit[1],statelsit[0], "", "", "", ""));
						    }
				   
					        ArrayAdapter<StateDistrict> adapter = new ArrayAdapter<StateDistrict>(getActivity(), com.bellanix.menu.R.layout.selected_item, list);
					        adapter.setDropDownViewResource(R.layout.drpdown_item);
					        state.setAdapter(adapter);
					        
					        
				   }catch(Exception e)
				   {
					   // Only the placeholder exists if this fails; the adapter is not set, so the
					   // state spinner stays empty.
					   Toast.makeText(getActivity(), "Local Databse Error to GET STATE data", Toast.LENGTH_LONG).show();
				   }
				   
			   
				
			    return rootView;
	                      }

 			/**
 			 * Scans every item and returns the last position whose id of the given kind equals
 			 * value, or 0 (the placeholder) when none matches. The type "state" compares state
 			 * ids, the exact string "disrict" compares district ids, and any other type compares
 			 * city ids. For example, value "000" matches only the placeholder at 0. Every item
 			 * must be a StateDistrict.
 			 */
 			private int getIndex(Spinner spinner,String value,String type)
					{
						 		int index = 0;
						 	    for (int i = 0; i < spinner.getCount(); i++)
					 					{
						                     if(type.equals("state")?((StateDistrict)spinner.getItemAtPosition(i)).getSateid().equals(value):
				                    type.equals( "disrict")?((StateDistrict)spinner.getItemAtPosition(i)).getDistrictid().equals(value):
                        					 ((StateDistrict)spinner.getItemAtPosition(i)).getCityid().equals(value))
						                          {
						                        	      index=i;
						                           }
		     			                   }
						 						return index;
						  
				  }
  


 			
 	 
			/*******************       view click listener ********************/
		      @Override
		       public void onClick(View v)
							 {
		    	  				 TelephonyManager tManager = (TelephonyManager)getActivity().getSystemService(getActivity().TELEPHONY_SERVICE);
					 				 try
								 	{
							              switch (v.getId()) {
	 	    
													// The button's grandparent must be a LinearLayout
													// that directly holds the EditTexts; any other
													// layout throws a ClassCastException that the catch
													// below shows as a toast.
													case R.id.button_next: LinearLayout parent=(LinearLayout)v.getParent().getParent();
														    // Only fields whose hint text equals one of these
														    // strings are required; the other EditTexts pass
														    // whatever they contain.
														    String[]  notconsider={"Enter the name","Enter the mobile no."};
														     // Ends true only if at least one EditText child is
														     // found and no required one is empty; with no
														     // EditText children it stays false and nothing is
														     // sent.
														     boolean isAll=false;
														    for(int i=0;i<parent.getChildCount();i++ )
								    								  { 
																    		 if(parent.getChildAt(i)instanceof EditText)
																    		 { 
																    			  EditText edittext=(EditText)parent.getChildAt(i);
																    			  if(Arrays.asList(notconsider).contains(edittext.getHint()))
																    			 {
																    				 if(edittext.getText().toString().trim().length()==0)
																    					 {
																    							 // The hint doubles as the message, so an empty name
																    							 // field shows "Please Enter the name".
																    							 Toast.makeText(getActivity(), "Please "+edittext.getHint(), Toast.LENGTH_LONG).show();
																    						 isAll=false;
																    						 break;
																    						 
																    					 }else{ isAll=true;   }
																    				
																    				 
																    			 }else{   isAll=true;  }
																    		  
																    		   
																    	 }
							    							    			      }
													  
													    if(isAll)
														 {
													    	 		womenInformation.setName(((EditText)rootView.findViewById(R.id.name)).getText().toString());
														     		womenInformation.setMobile_no(((EditText)rootView.findViewById(R.id.mobile)).getText().toString());
														     		womenInformation.setEmail(((EditText)rootView.findViewById(R.id.email)).getText().toString());
														     		// The selected Integer year is stored as text, which
														     		// the receiver later parses back with
														     		// Integer.valueOf.
														     		womenInformation.setDob(((Spinner)rootView.findViewById(R.id.DOB)).getSelectedItem().toString());
														     
														     		womenInformation.setAddress(((EditText)rootView.findViewById(R.id.address1)).getText().toString());
														     		womenInformation.setLandmark(((EditText)rootView.findViewById(R.id.wi_landmark)).getText().toString());
														     		womenInformation.setPin_code(((EditText)rootView.findViewById(R.id.pin)).getText().toString());
														     		
														     		String gender=((Spinner)rootView.findViewById(R.id.gender)).getSelectedItem().toString();
														     		womenInformation.setGender(gender);										     
														     		
														     		// Without the permission the method returns here,
														     		// after the form fields were copied into the model
														     		// but before anything is posted.
														     		if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
														     		  return;
														     		};
														     		womenInformation.setImei(imei);
														     		womenInformation.setSim_no(tManager.getSimSerialNumber());
														     		womenInformation.setMobile_no_device(tManager.getLine1Number());
														     		womenInformation.setUuid(session.getUUID());
														     		
														     		// The image view must hold a BitmapDrawable, either
														     		// the default profile resource or a bitmap set by
														     		// the photo handlers, or the cast fails.
														     		Bitmap bitmap_image=((BitmapDrawable)((ImageView) rootView.findViewById(R.id.profile_info)).getDrawable()).getBitmap();
																	
														     		Image_bean image=new Image_bean();
														     		image.setEncoded(bitmap_image);
														     		// A photo picked through onActivityResult wins;
														     		// otherwise the bitmap in the view is encoded, so
														     		// the default picture is sent when nothing was
														     		// picked.
														     		user_photo=(user_photo==null)?image.getEncoded():user_photo;
																	womenInformation.setImage_data(user_photo);
														     		
														     		/// REquest POST to Server/////////
														     		RestClient restclient=new RestClient();
																	  restclient.setTable("/updateUser");
																	  restclient.setContext(getActivity());
																	  restclient.setMethod("POST");
																	  // The request body is whatever
																	  // Java_to_Json_registration builds from the filled
																	  // model; the reply comes back as the "/updateUser"
																	  // broadcast.
																	  restclient.setRequestData(womenInformation.Java_to_Json_registration());
																	  restclient.execute();
														     	  
																	 
														     
														 }
													    
													    
														  break;
										
													// Each entry pairs the label matched in the dialog
													// click handler with the icon drawn beside it.
													case R.id.profile_info: final ItemSelection[] imagSelecton = new ItemSelection[] {new ItemSelection("Camera", R.drawable.camera ),
													        new ItemSelection("Galery", R.drawable.gallery),
													        new ItemSelection("Remove", R.drawable.delete)} ;
													
													  final ListAdapter adapter1 = new ArrayAdapter<ItemSelection>(
													    getActivity(),
													    android.R.layout.select_dialog_item,
													    android.R.id.text1,
													    imagSelecton){
													   // Adds the entry's icon to the left of the
													   // platform's one-line dialog row and spaces it from
													   // the text.
													   public View getView(int position, View convertView, ViewGroup parent) {
														   	//Use super class to create the View
													     View v = super.getView(position, convertView, parent);
													     TextView tv = (TextView)v.findViewById(android.R.id.text1);
													     	//Put the image on the TextView
													     tv.setCompoundDrawablesWithIntrinsicBounds(imagSelecton[position].icon, 0, 0, 0);
														
													     //Add margin between image and text (support various screen densities)
													     int dp5 = (int) (5 * getResources().getDisplayMetrics().density + 0.5f);
													     // 5 dp in pixels, rounded: density 2.0 gives
													     // (int)(10 + 0.5) = 10 and density 1.5 gives
													     // (int)(8.0) = 8.
													     tv.setCompoundDrawablePadding(dp5);
													
													     return v;
													   }
													  };
													
													  AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
													 
													  builder.setTitle("Profile Photo");
													  builder.setAdapter( adapter1, new DialogInterface.OnClickListener() {
													   @Override
													   public void onClick(DialogInterface dialog, int item) {
													     ItemSelection item_select = (ItemSelection) adapter1.getItem(item);
													     // Choices are matched by label text, so these
													     // strings must equal the ones used when building
													     // imagSelecton.
													     if (item_select.text.equals("Camera"))
													     {
													    	 		Intent camera_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
																	 
													    	 		try 
																		  {
																		        camera_intent.putExtra("return-data", true);
																		        // Request code 1 makes onActivityResult save this
																		        // thumbnail and send it on to cropping.
																		        startActivityForResult(camera_intent, 1);
																		      }
																		      catch(Exception e)
																		  {
																		      
																		  }
													     }
													     else if (item_select.text.equals("Galery"))
													     {
													    		Intent galeryintent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

													    			 galeryintent.setType("image/*");
												                	  galeryintent.putExtra("crop", "true");
												                	  galeryintent.putExtra("aspectX", 0);
												                	  galeryintent.putExtra("aspectY", 0);
												                	  galeryintent.putExtra("outputX", 100);
												                	  galeryintent.putExtra("outputY", 100);
												                	  galeryintent.putExtra("return-data", true);
												                	  // Request code 2; onActivityResult reads either the
												                	  // returned Uri or the "data" extra depending on the
												                	  // SDK level.
												                	  startActivityForResult(Intent.createChooser(galeryintent, "Select File"),2);
													     }
													     else if (item_select.text.equals("Remove"))
													     {
													      // Remove only closes the dialog; the image view and
													      // user_photo stay unchanged.
													      dialog.dismiss();
													    }
													   }
													  });
													  final AlertDialog dialog = builder.create();
													  dialog.show();
													
													 break;
											
											default:
												 break;
				         }
				          
				        
					      }catch(Exception Ex)
					    	  					{
														 // Shows only the exception message, for example from
														 // a failed cast or a null selected spinner item.
														 Toast.makeText(getActivity(), Ex.getMessage(), Toast.LENGTH_LONG).show();
					                              		}

				                                }
		      
		      
		      /*************** Fetch Phote From Galery******************/
		     @Override
		      public void onActivityResult(int requestCode, int resultCode, Intent data)
			  	{
				  super.onActivityResult(requestCode, resultCode, data);

				 // Cancelled or failed results are ignored, so the current photo stays.
				 if (resultCode == getActivity().RESULT_OK)
				 {  
					 try
					 {
						 if(requestCode==1)
						 {
							 
							 // Hands the saved camera thumbnail to a crop activity, whose result
							 // comes back as request code 3.
							 Intent intent = new Intent("com.android.camera.action.CROP");
					   Bitmap thumbnail = data.getExtras().getParcelable("data");
					   
					   // The cropper needs a file Uri, so the thumbnail is first written to
					   // external storage.
					   String filename=createDirectoryAndSaveFile(thumbnail,"profile.jpg");
					  
					  // Kept in a field because the request-code-3 result deletes this temporary
					  // file afterwards.
					  mImageCaptureUri = Uri.fromFile(new File(filename));
					  intent.setDataAndType(mImageCaptureUri, "image/*");

					    // Asks for a square 96 by 96 crop with the bitmap returned in the "data"
					    // extra.
					    intent.putExtra("outputX", 96);
					    intent.putExtra("outputY", 96);
					    intent.putExtra("aspectX", 1);
					    intent.putExtra("aspectY", 1);
					    intent.putExtra("scale", true);
					    intent.putExtra("return-data", true);
					    
					    startActivityForResult(intent, 3);////// crop the image //////////////
					  
							 
						 }
						 else if(requestCode==2)
						 {
								// Above API 23 the full image is loaded from the returned Uri; at
								// or below it the "data" extra bitmap is used, and a missing
								// extras bundle leaves the photo unchanged.
								if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M )
								{
														Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(),
								 			
								 		 				data.getData());
									 
														 Image_bean image=new Image_bean();
														  image.setEncoded(bitmap);
									 	   		 
														// Stored so onClick sends this encoded picture
														// instead of re-encoding the view.
														user_photo=image.getEncoded();
										
										this.image.setImageBitmap(bitmap);
									    
				    			
								}
								else
								{
			    					
									Bundle extras = data.getExtras();
					
									 if (extras != null) 
									 	{
										 			Bitmap bitmap = extras.getParcelable("data");
										 		
										 			Image_bean image=new Image_bean();
										 			image.setEncoded(bitmap);
										 		
										 			user_photo=image.getEncoded();
										
										 			this.image.setImageBitmap(bitmap);
									  	}
			    			
								}
						 }else if(requestCode==3)
						 {
										// Crop results follow the same SDK split as gallery
										// results.
										if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M )
												{
														Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(),
								 			
								 		 				data.getData());
									 
														 Image_bean image=new Image_bean();
														  image.setEncoded(bitmap);
									 	   		 
														 user_photo=image.getEncoded();
										
														this.image.setImageBitmap(bitmap);
												}
										else
												{
			    					
												  Bundle extras = data.getExtras();
					
												if (extras != null) 
												  {
										 			Bitmap bitmap = extras.getParcelable("data");
										 		
										 			Image_bean image=new Image_bean();
										 			image.setEncoded(bitmap);
										 		
										 			user_photo=image.getEncoded();
										
										 			this.image.setImageBitmap(bitmap);
										  	  }
										
										// mImageCaptureUri is set only on the camera path; the
										// temporary file is deleted here only in the older-SDK
										// branch.
										File file = new File(mImageCaptureUri.getPath());
										if (file.exists())
										{
										file.delete();
										}
			    			
							}
						 }
					 } catch (Exception e)
					 {
					  e.printStackTrace();
					 }
				 
				 
				 
						 
				 }
			  }
		    
		    /***************  state spinner listener***************/
		  @Override
		  public void onItemSelected(AdapterView<?> parent, View view, int position,
			 long id) {
		    // The three checks compare distinct view ids, so at most one branch runs per
		    // selection.
		    if (parent.getId()==R.id.state) 
		    {
		    	 StateDistrict objectBean = (StateDistrict)parent.getItemAtPosition(position);
		    	 // The placeholder row sets the state id to "000".
		    	 womenInformation.setState_id(objectBean.getSateid());
			     List<StateDistrict> list = new ArrayList<StateDistrict>();
			     // The district placeholder keeps its id "000" in the district slot, the third
			     // constructor argument.
			     list.add(new StateDistrict("", "", "000", "---select---", "", "") );
			    
				 DatabaseLocal localDatabase =new DatabaseLocal(getActivity());
				 // Districts are filtered by the chosen state's id and sorted by name; a
				 // placeholder state with id "000" matches only rows stored under that id.
				 ListIterator<String[]> list_district = localDatabase.selectAll("district", new String[] { "name", "district_id" }, "name", "state_id=?", new String[] {objectBean.getSateid()}).listIterator();
				  try {
					  while(list_district.hasNext())
					     {
						 		String[] districtList = list_district.next();
						 		// Row order follows the columns requested: index 1 is the district
						 		// id and index 0 the name.
						 		list.add(new StateDistrict("", "", districtList[1],districtList[0], "", ""));
					     }
				  }catch(Exception e)
				  {
					
					   Toast.makeText(getActivity(), "Local Databse Error to GET DISTRICT data", Toast.LENGTH_LONG).show();
				  }
			   
				        ArrayAdapter<StateDistrict> adapter = new ArrayAdapter<StateDistrict>(getActivity(), com.bellanix.menu.R.layout.selected_item, list);
				        adapter.setDropDownViewResource(R.layout.drpdown_item);
				        district.setAdapter(adapter);
	                    // Reselects the district from the server profile; if that id is absent
	                    // from the new list the placeholder at 0 is chosen. The district selection
	                    // then runs the district branch below.
	                    int index=getIndex(district,select_district,"disrict");
	                      district.setSelection(index);
		    	
					}
		    
		    /*******************   district spinner listener  **************************/
		    
		    if(parent.getId()==R.id.district)
		     {
		    	
		    	 StateDistrict objectBean = (StateDistrict)parent.getItemAtPosition(position);
		    	 // Writing the district id here and the city id below keeps the model in step with
		    	 // the spinners before onClick posts it.
		    	 womenInformation.setDistrict_id(objectBean.getDistrictid());
			     List<StateDistrict> list = new ArrayList<StateDistrict>();
			     list.add(new StateDistrict("", "", "", "", "000", "---select---") );
			    
				 DatabaseLocal localDatabase =new DatabaseLocal(getActivity());
				 // Cities are filtered by the chosen district's id, mirroring the district query.
				 ListIterator<String[]> list_city = localDatabase.selectAll("city", new String[] { "name", "city_id" }, "name", "district_id=?", new String[] {objectBean.getDistrictid()}).listIterator();
				  try {
					  while(list_city.hasNext())
					  {
					 		String[] cityList = list_city.next();
					 		list.add(new StateDistrict("", "", "", "",cityList[1],cityList[0]));
					  }
				  }catch(Exception e)
				  { 
					   Toast.makeText(getActivity(), "Local Databse Error to GET CITY data", Toast.LENGTH_LONG).show();
				  }
			   
				        ArrayAdapter<StateDistrict> adapter = new ArrayAdapter<StateDistrict>(getActivity(), com.bellanix.menu.R.layout.selected_item, list);
				        adapter.setDropDownViewResource(R.layout.drpdown_item);
				        city.setAdapter(adapter);
				        
	                    // Reselects the stored city, falling back to the placeholder at 0.
	                    int index=getIndex(city,select_city,"city");
				        city.setSelection(index);
		     }
		     
		    /**************************** citylistener **************************************/
		      if(parent.getId()==R.id.city)
		     {
		    	  StateDistrict objectBean = (StateDistrict)parent.getItemAtPosition(position);
		    	  // Last step of the cascade; a placeholder city writes "000".
		    	  womenInformation.setCity_id(objectBean.getCityid());
		    	
		   
		    
		      }
		  
		  }
		  
		  
		  @Override
		  public void onRequestPermissionsResult(
				    int requestCode, String[] permissions, int[] grantResults) {
				  // Code 1 matches the READ_PHONE_STATE request in onCreateView; imei was already
				  // chosen there, and onClick rechecks the grant before each update.
				  switch (requestCode)
				  {
				    case 1:
				      // an interrupted request delivers empty results
				      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				      {    
				    	  
				      } else
				      {
				    
				      }
				      return;
				  }
				}
		  
		  @Override
		  public void onDetach() {
			
			   // Skipped when the update reply already unregistered the receiver and set the field
			   // to null.
			   if (broadcastlistener != null) {
				   getActivity().unregisterReceiver(broadcastlistener);
			   }
			  	super.onDetach();
		   }
		  
		  
		  @Override
		  public void onNothingSelected(AdapterView<?> parent) {
		  }
		  
		  /**
		   * Writes the bitmap as a JPEG at quality 100 to a "Profile" folder under external
		   * storage, replacing any file of the same name, and returns the file's path. The path is
		   * returned even if writing failed, since the exception is only printed. The folder is
		   * created when missing.
		   */
		  public  String createDirectoryAndSaveFile(Bitmap imageToSave, String fileName)
		  {
			  File f = new File(Environment.getExternalStorageDirectory() +"/Profile" );
			  
			  if(!f.exists()){ f.mkdirs(); }
			  
			  File direct = new File(f, fileName);
					
							  // Any existing file of the same name is deleted first, so each
							  // camera capture replaces the earlier profile.jpg.
							  if(direct.exists()) {
								 				direct.delete();
								}
			  
			  
			  FileOutputStream out = null;
				 try {
					    out = new FileOutputStream(direct);
					    imageToSave.compress(Bitmap.CompressFormat.JPEG, 100, out);
					    out.flush();
					    out.close();
				} catch (Exception e) {
					 e.printStackTrace();
				}
			    
					  return direct.toString();
		}
		  
		  
		  
		  
}
