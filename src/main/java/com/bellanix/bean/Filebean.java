/*
 * Fills the local database from JSON files bundled as assets. As an AsyncTask, doInBackground
 * recreates the credencial table empty. It then rebuilds state, district and city, dropping and
 * recreating each one before inserting its rows from State.json, District.json and City.json.
 * getContactList reads one array from contact.json without touching the database.
 */
package com.bellanix.bean;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class Filebean extends AsyncTask<Void, Void, Void> {
	JSONArray contactList = null;
    private Context context;
    
    /**
     * Recreates the credencial table empty, the same step doInBackground takes first.
     */
    public void credencialData(JSONObject json, String table){
    	DatabaseLocal localdb = new DatabaseLocal(context);
		String sql = "CREATE TABLE "+ "credencial" + " (id INTEGER PRIMARY KEY,UUID TEXT)";
		localdb.createTable("credencial", sql);
    }

    public Filebean(Context c) {
        this.context = c;

    }
    
   	/**
   	 * Sizes the buffer from available(), reads once and decodes as UTF-8; an IOException, such as
   	 * a missing asset, gives null.
   	 */
   	public String loadJSONFromAsset(String json_file) {
		String json = null;
		try {
			InputStream is = context.getAssets().open(json_file);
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
   	
   	/**
   	 * On any read or parse failure the error is printed and the last stored contactList, null at
   	 * first, is returned.
   	 */
   	public JSONArray getContactList(String child){
   		try {
			JSONObject obj_policestation = new JSONObject(loadJSONFromAsset("contact.json"));
			contactList = obj_policestation.getJSONArray(child);
		} catch (Exception e) {
			e.printStackTrace();
		}
   		return this.contactList;
   	}
 

   

	@Override
	protected Void doInBackground(Void... params) {
		// One failure stops every later step: if District.json cannot be read, district has
		// already been recreated empty and city keeps its old contents.
		try {
			DatabaseLocal localdb = new DatabaseLocal(context);		
			String sql = "CREATE TABLE "+ "credencial" + " (id INTEGER PRIMARY KEY,UUID TEXT)";
			localdb.createTable("credencial", sql);

			
			sql = "CREATE TABLE "+ "state" + " (id INTEGER PRIMARY KEY,name TEXT,state_id TEXT )";
			localdb.createTable("state", sql);
			
			JSONObject obj_state = new JSONObject(loadJSONFromAsset("State.json"));
			JSONArray arrjsonstate = obj_state.getJSONArray("STATE");
			for (int i = 0; i < arrjsonstate.length(); i++) {
				// The id column is left out, so SQLite assigns it as INTEGER PRIMARY KEY; the JSON
				// ID goes into state_id.
				localdb.insert("insert into state (name,state_id) values (?,?)",new String[] { 
				arrjsonstate.getJSONObject(i).getString("NAME"),
				arrjsonstate.getJSONObject(i).getString("ID") });
			}
			
			sql = "CREATE TABLE "+ "district" + " (id INTEGER PRIMARY KEY,name TEXT,district_id TEXT,state_id TEXT )";
			localdb.createTable("district", sql);
			
			JSONObject obj_district = new JSONObject(loadJSONFromAsset("District.json"));
			JSONArray arrjsondistrict = obj_district.getJSONArray("DISTRICT");
			for (int i = 0; i < arrjsondistrict.length(); i++) {
				localdb.insert("insert into district (name,district_id,state_id) values (?,?,?)",new String[] { 
				arrjsondistrict.getJSONObject(i).getString("NAME"),
				arrjsondistrict.getJSONObject(i).getString("ID"),
				arrjsondistrict.getJSONObject(i).getString("STATE_ID") });
			}
			
			sql = "CREATE TABLE "+ "city" + " (id INTEGER PRIMARY KEY,name TEXT,city_id TEXT,district_id TEXT)";
			localdb.createTable("city", sql);
			
			JSONObject obj_city = new JSONObject(loadJSONFromAsset("City.json"));
			JSONArray arrjsoncity = obj_city.getJSONArray("CITY");
			for (int i = 0; i < arrjsoncity.length(); i++) {
				localdb.insert("insert into city (name,city_id,district_id) values (?,?,?)",new String[] { 
				arrjsoncity.getJSONObject(i).getString("NAME"),
				arrjsoncity.getJSONObject(i).getString("ID"),
				arrjsoncity.getJSONObject(i).getString("DISTRICT_ID") });
			}
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

   
}
