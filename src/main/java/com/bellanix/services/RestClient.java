/*
 * Runs one HTTP request on a background thread and broadcasts the raw response text under an
 * intent action equal to the table path. Callers set context, method, table, filter and, for POST,
 * requestData before execute. onPreExecute shows a blocking progress dialog that onPostExecute or
 * the error path dismisses. The table path also decides whether the body is parsed into
 * responseArrayData or responseData, which stay readable through getters once the task ends.
 */
package com.bellanix.services;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.bellanix.bean.SessionManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A Generic class for all Restful api integration with Async Task
 */
public class RestClient extends AsyncTask<Void, Void, Void> {
  private Context context;
  HttpClient client = new DefaultHttpClient();
  private JSONObject requestData = null, responseData = null;
  private JSONArray responseArrayData;
  /**
   * Empty defaults mean an unset method matches neither GET nor POST, so the task only broadcasts
   * an empty response under an empty action.
   */
  private String table = "", filter = "", method = "";
  String responseString = "";
  ProgressDialog progress;

  @Override
  protected void onPreExecute() {
    // The context must be set before execute, since the dialog is built from it here.
    progress = new ProgressDialog(getContext());
    progress.setMessage("Please Wait...");
    progress.show();
    progress.setCancelable(false);
    super.onPreExecute();
  }

  @Override
  protected Void doInBackground(Void... params) {

    try {
      if (getMethod().equals("GET")) {
        // The filter is appended as-is and must carry its own separator, e.g. table "/relation"
        // and filter "/5" give the base URL plus "/relation/5".
        String url = baseUrl() + getTable() + getFilter();
        HttpGet getRequest = new HttpGet(url);

        getRequest.setHeader("Content-Type", "application/json");
        HttpResponse response = client.execute(getRequest);
// Get the response
        HttpEntity httpEntity = response.getEntity();
        responseString = EntityUtils.toString(httpEntity, "UTF-8");
        // Only the /relation table is parsed as a JSON array on GET; every other table is parsed
        // as an object, and a body of the other shape throws into the catch.
        if (getTable().equals("/relation"))
          setResponseArrayData(new JSONArray(responseString));
        else
          setResponseData(new JSONObject(responseString));
      } else if (getMethod().equals("POST")) {
// Profile edits are posted to the profile endpoint
        String table = "";
        // The broadcast action still uses getTable(), so listeners can tell an edit from a plain
        // /userProfile post.
        if (getTable().equals("/userProfileEdit"))
          table = "/userProfile";
        else
          table = getTable();
        HttpPost httppost = new HttpPost(baseUrl() + table + getFilter());
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
        // The JSON body travels form-encoded as one data_contents field; requestData must be
        // non-null here or toString throws into the catch.
        nameValuePairs.add(new BasicNameValuePair("data_contents", getRequestData().toString()));
        nameValuePairs.add(new BasicNameValuePair("access_token", "YOUR_ACCESS_TOKEN"));
        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
        HttpResponse response = client.execute(httppost);
// Get the response
        HttpEntity httpEntity = response.getEntity();
        responseString = EntityUtils.toString(httpEntity, "UTF-8");
        // These four tables are parsed as arrays; any other POST table is parsed as an object.
        if (getTable().equals("/getRelative") || getTable().equals("/addRelative") || getTable().equals("/deleteRelative") || getTable().equals("/mapData"))
          setResponseArrayData(new JSONArray(responseString));
        else
          setResponseData(new JSONObject(responseString));
      }
    } catch (Exception e) {
      // Listeners receive whatever text was read, possibly empty; onPostExecute still runs
      // afterwards, so unless the table is /smsSent the same text is broadcast twice.
      Intent i = new Intent(getTable());
      i.putExtra("data", responseString);
      getContext().sendBroadcast(i);
      progress.dismiss();
      e.printStackTrace();
    }
    return null;
  }

  @Override
  protected void onPostExecute(Void result) {
    // For /smsSent nothing is broadcast and the dialog stays shown, leaving it to the caller,
    // which can reach it through getProgress.
    if(!getTable().equals("/smsSent")) {
      Intent i = new Intent(getTable());
      i.putExtra("data", responseString);
      getContext().sendBroadcast(i);
      progress.dismiss();
      super.onPostExecute(result);
    }
  }

  /**
   * SessionManager's url setting when one is set, else the app's server.
   */
  private String baseUrl() {
    // getURL must not return null, since equals is called on its result.
    String url = new SessionManager(getContext()).getURL();
    return url.equals("") ? "https://api.portal.example/Shakti/mobile/shakti" : url;
  }

  public String getTable() {
    return table;
  }

  public void setTable(String table) {
    this.table = table;
  }

  public String getFilter() {
    return filter;
  }

  public void setFilter(String filter) {
    this.filter = filter;
  }

  public String getMethod() {
    return method;
  }

  public void setMethod(String method) {
    this.method = method;
  }

  public JSONObject getRequestData() {
    return requestData;
  }

  public void setRequestData(JSONObject requestData) {
    this.requestData = requestData;
  }

  public JSONObject getResponseData() {
    return responseData;
  }

  public void setResponseData(JSONObject responseData) {
    this.responseData = responseData;
  }

  public JSONArray getResponseArrayData() {
    return responseArrayData;
  }

  public void setResponseArrayData(JSONArray responseArrayData) {
    this.responseArrayData = responseArrayData;
  }

  public Context getContext() {
    return context;
  }

  public void setContext(Context context) {
    this.context = context;
  }

  public ProgressDialog getProgress() {
    return progress;
  }

  /**
   * A dialog set here before execute is replaced when onPreExecute builds a new one.
   */
  public void setProgress(ProgressDialog progress) {
    this.progress = progress;
  }
}
