/*
 * Reads a JSON asset into a string and maps it with Gson onto AllContact, whose cugcontact list
 * holds ContactDetails entries; getContactList feeds loadJSONFromAsset a fixed asset name.
 */
package com.bellanix.model;

import android.content.Context;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONArray;

/**
 * Bean class for File Reading of json file data
 */
public class Filebean {
  private Context context;

  public Filebean(Context context) {
    this.context = context;
  }

  public class AllContact {
    public List<ContactDetails> cugcontact;
  }

  JSONArray arrjsonstate = null;


  public String loadJSONFromAsset(String name) {
    String json = null;
    try {

      InputStream is = context.getAssets().open(name);

      int size = is.available();

      byte[] buffer = new byte[size];

      is.read(buffer);

      is.close();

      json = new String(buffer, "UTF-8");


    } catch (IOException ex) {
      ex.printStackTrace();
      // Null on I/O failure; getContactList then passes null to Gson, which returns null for null
      // input.
      return null;
    }
    return json;

  }

  public AllContact getContactList() {
    AllContact contact = null;
    try {

      String strcontactdetails = loadJSONFromAsset("cugcontact.json");
      Gson gson = new Gson();
      contact = gson.fromJson(strcontactdetails, AllContact.class);
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Null when the asset is missing or parsing throws, since exceptions are only printed.
    return contact;
  }
}
