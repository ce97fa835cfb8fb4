package com.ak.app.lpq.models;

import com.google.gson.Gson;

/**
 * Profile update request body. Gson uses the field names as JSON keys; they mirror the keys of
 * the profile's "user". The birth date parts are "0" when not set.
 */
public class UpdateProfileModel {
    private String phone_number;
    private String favorite_location;
    private String dob_day;
    private String dob_month;
    private String dob_year;
    private String marketing_optin;
    private String appkey;
    private String auth_token;

    public UpdateProfileModel(String phone_number, String favorite_location, String dob_day, String dob_month,
                              String dob_year, String marketing_optin, String appkey, String auth_token) {
        this.phone_number = phone_number;
        this.favorite_location = favorite_location;
        this.dob_day = dob_day;
        this.dob_month = dob_month;
        this.dob_year = dob_year;
        this.marketing_optin = marketing_optin;
        this.appkey = appkey;
        this.auth_token = auth_token;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
