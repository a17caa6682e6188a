/*
 * Stores registration and SOS state in the private shared-preferences file "womensafety". Each
 * setter writes one key through the shared editor and commits at once, so the value is on disk
 * when the setter returns. Each string getter returns "" for an unset key, and instances in the
 * same app see each other's writes.
 */
package com.bellanix.bean;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

@SuppressLint("CommitPrefEdits") public class SessionManager {
	/**
	 * One editor is reused for every write. In PRIVATE_MODE only this app can read the file.
	 */
	SharedPreferences pref; SharedPreferences.Editor editor; Context _context; int PRIVATE_MODE = Context.MODE_PRIVATE;
	/**
	 * These are the key names in the file; renaming one leaves values already saved under the old
	 * key unreachable.
	 */
	private static final String PREF_NAME = "womensafety"; private static final String Mobile_No = "Mobile_No";
	private static final String IMEI_NO = "IMEI_NO"; private static final String SIM_SERIALNO = "SIM_SERIALNO";
	private static final String RegistrationStatus = "registrationstatus";
	private static final String UUID = "UUID"; private static final String TIME_STAMP = "TIME_STAMP";
	private static final String SOS_ID = "sos_id"; private static final String URL = "url";
	private static final String PROFILE_STATUS = "profile_status";
	private static final String SOS_FIALCOUNT = "sos_failcount";

	public SessionManager(Context context) {
		this._context = context;
		pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
		editor = pref.edit();
	}

	/**
	 * Clears every key at once, including IMEI, SIM serial, UUID and fail count, not only login
	 * data.
	 */
	public void logoutUser() {
		editor.clear();
		editor.commit();
	}

	public void setMobileNo(String mobileno) {
		editor.putString(Mobile_No, mobileno);
		editor.commit();
	}

	public String getImeiNo() {
		return pref.getString(IMEI_NO, "");
	}

	public void setImeiNo(String imeino) {
		editor.putString(IMEI_NO, imeino);
		editor.commit();
	}

	public String getSimSerialno() {
		return pref.getString(SIM_SERIALNO, "");
	}

	public void setSimSerialno(String simno) {
		editor.putString(SIM_SERIALNO, simno);
		editor.commit();
	}

	public String getRegistrationStatus() {
		return pref.getString(RegistrationStatus, "");
	}

	public void setRegistrationStatus(String regStatus) {
		editor.putString(RegistrationStatus, regStatus);
		editor.commit();
	}

	public String getUUID() {
		return pref.getString(UUID, "");
	}

	public void setUUID(String uuid) {
		editor.putString(UUID, uuid);
		editor.commit();
	}

	public String getTimeStamp() {
		return pref.getString(TIME_STAMP, "");
	}

	public void setTimeStamp(String timeStamp) {
		editor.putString(TIME_STAMP, timeStamp);
		editor.commit();
	}

	public void setSosId(String setSosId) {
		editor.putString(SOS_ID, setSosId);
		editor.commit();
	}

	public String getSosId() {
		return pref.getString(SOS_ID, "");
	}

	public void setURL(String url) {
		editor.putString(URL, url);
		editor.commit();
	}

	public String getURL() {
		return pref.getString(URL, "");
	}

	public void setProfileStatus(String profilestatus) {
		editor.putString(PROFILE_STATUS, profilestatus);
		editor.commit();
	}

	public String getProfileStatus() {
		return pref.getString(PROFILE_STATUS, "");
	}

	/**
	 * Stored as an int; getSosFailcont returns -1 when it was never set or after logoutUser, so -1
	 * means no count rather than zero failures.
	 */
	public void setSosFailcont(int failcount) {
		editor.putInt(SOS_FIALCOUNT, failcount);
		editor.commit();
	}

	public int getSosFailcont() {
		return pref.getInt(SOS_FIALCOUNT, -1);
	}

	/**
	 * Returns the key name "Mobile_No", not the stored number; this class has no method that reads
	 * the number back.
	 */
	public static String getMobileNo() {
		return Mobile_No;
	}
}
