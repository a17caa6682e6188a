package com.bellanix.services;

/**
 * One entry of the state, district or city lists. Spinners show toString, the name of the most
 * specific level that is set.
 */
public class StateDistrict {
    private String stateId, stateName, districtId, districtName, cityId, cityName;

    public StateDistrict(String stateId, String stateName, String districtId, String districtName, String cityId, String cityName) {
        this.stateId = stateId;
        this.stateName = stateName;
        this.districtId = districtId;
        this.districtName = districtName;
        this.cityId = cityId;
        this.cityName = cityName;
    }

    public String getSateid() {
        return stateId;
    }

    public String getDistrictid() {
        return districtId;
    }

    public String getCityid() {
        return cityId;
    }

    @Override
    public String toString() {
        if (!cityName.equals("")) return cityName;
        if (!districtName.equals("")) return districtName;
        return stateName;
    }
}
