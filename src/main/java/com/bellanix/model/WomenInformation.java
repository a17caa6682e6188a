/*
 * Carries the user's profile between the server's JSON, the profile form and the registration
 * request. Fields are read and written through getters and setters. isValid checks that name and
 * mobile number are present. Java_to_Json_registration packs all sixteen fields into JSON. The
 * device fields imei, sim_no, mobile_no_device and uuid have setters only, so Java code can send
 * them but never read them back.
 */
package com.bellanix.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's profile, as the server sends it (read by Gson) and as the profile form fills it.
 */
public class WomenInformation {
    /**
     * Every value is a String, including the ids, the date of birth and the pin code. Gson fills
     * fields by these names, so renaming one stops it from being read. The keys written in
     * Java_to_Json_registration are literals and would not follow a rename.
     */
    private String name, email, mobile_no, address, landmark, pin_code, image_data, state_id, district_id, city_id, dob, gender, imei, sim_no, mobile_no_device, uuid;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public void setMobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLandmark() {
        return landmark;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public String getPin_code() {
        return pin_code;
    }

    public void setPin_code(String pin_code) {
        this.pin_code = pin_code;
    }

    public String getImage_data() {
        return image_data;
    }

    public void setImage_data(String image_data) {
        this.image_data = image_data;
    }

    public String getState_id() {
        return state_id;
    }

    public void setState_id(String state_id) {
        this.state_id = state_id;
    }

    public String getDistrict_id() {
        return district_id;
    }

    public void setDistrict_id(String district_id) {
        this.district_id = district_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setSim_no(String sim_no) {
        this.sim_no = sim_no;
    }

    public void setMobile_no_device(String mobile_no_device) {
        this.mobile_no_device = mobile_no_device;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * "OK" when the fields the form requires, name and mobile number, are filled; else the message
     * to show.
     */
    public String isValid() {
        // trim makes a name or number made only of spaces count as missing. For example, a profile
        // with mobile_no "9876543210" and no name returns the message. Email, address and the
        // other fields are not checked.
        if (name == null || name.trim().isEmpty() || mobile_no == null || mobile_no.trim().isEmpty()) {
            return "Please Update Your Profile";
        }
        // Callers compare against this literal "OK", so any other string means the profile is
        // incomplete.
        return "OK";
    }

    /**
     * The profile as a JSONObject under the same names; fields not set are left out.
     */
    public JSONObject Java_to_Json_registration() throws JSONException {
        // Each of the sixteen fields is put, image_data and the device fields included. A key
        // appears only when its value is non-null.
        JSONObject json = new JSONObject();
        json.put("name", name);
        json.put("email", email);
        json.put("mobile_no", mobile_no);
        json.put("address", address);
        json.put("landmark", landmark);
        json.put("pin_code", pin_code);
        json.put("image_data", image_data);
        json.put("state_id", state_id);
        json.put("district_id", district_id);
        json.put("city_id", city_id);
        json.put("dob", dob);
        json.put("gender", gender);
        json.put("imei", imei);
        json.put("sim_no", sim_no);
        json.put("mobile_no_device", mobile_no_device);
        json.put("uuid", uuid);
        return json;
    }
}
