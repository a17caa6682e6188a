/*
 * Holds the eleven fields of one relative, each filled through its own setter, and turns them into
 * a JSONObject with java_to_json. There are no getters, so the JSON is the only way the values
 * leave the object.
 */
package com.bellanix.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A relative of the user, as the relatives form fills it for /addRelative.
 */
public class Relative {
    /**
     * A field whose setter is never called stays null, and org.json's put with a null value leaves
     * that key out, so an unset field is simply absent from the request body.
     */
    private String state, district, city, relation, name, mobile, email, address, landmark, pin, UUID;

    public void setState(String state) {
        this.state = state;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    /**
     * Keys are literals that match the field names as they stand, including the upper-case UUID
     * key. Renaming a field does not rename its key.
     */
    public JSONObject java_to_json() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("state", state);
        json.put("district", district);
        json.put("city", city);
        json.put("relation", relation);
        json.put("name", name);
        json.put("mobile", mobile);
        json.put("email", email);
        json.put("address", address);
        json.put("landmark", landmark);
        json.put("pin", pin);
        json.put("UUID", UUID);
        return json;
    }
}
