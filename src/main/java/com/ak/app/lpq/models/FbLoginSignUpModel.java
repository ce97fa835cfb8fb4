/*
 * Builds the JSON body of a sign-up request. The constructor copies its 23 arguments, in order,
 * into same-named fields, and toJson serializes them with a fresh Gson, using the field names as
 * keys.
 */
package com.ak.app.lpq.models;

import com.google.gson.Gson;

public class FbLoginSignUpModel {

    /**
     * Sign-up request body. Gson uses the field names as JSON keys. register_type "2" is a
     * Facebook sign-up, whose password fields stay empty; the birth date parts are "0" when not set.
     */
    public static class RequestFbLoginSignUp {
        private String email;
        private String first_name;
        private String last_name;
        private String phone_number;
        private String device_id;
        /**
         * The birth date parts are text, not numbers, so they reach the JSON as strings such as
         * "0".
         */
        private String dob_day;
        private String dob_month;
        private String dob_year;
        private String password;
        private String confirm_password;
        /**
         * latitude and longitude are primitive doubles, so they are always written, as 0.0 when
         * zero is passed. The String fields are left out when null.
         */
        private double latitude;
        private double longitude;
        private String device_type;
        private String register_type;
        private String appkey;
        private String referral_code;
        private String platform;
        /**
         * device_uuid comes before device_token here, but LoginModel takes them the other way
         * round. Check the order when building both bodies from the same values.
         */
        private String device_uuid;
        private String device_token;
        private String device_name;
        private String os_version;
        /**
         * Sent as a String here, while ProfileResponse reads marketing_optin back as a Boolean.
         */
        private String marketing_optin;
        private String favorite_location;

        /**
         * All but two parameters are Strings, so swapping two of them still compiles and puts a
         * value under the wrong key. Keep the argument order identical to the field list.
         */
        public RequestFbLoginSignUp(String email, String first_name, String last_name, String phone_number, String device_id,
                                    String dob_day, String dob_month, String dob_year, String password, String confirm_password,
                                    double latitude, double longitude, String device_type, String register_type, String appkey,
                                    String referral_code, String platform, String device_uuid, String device_token,
                                    String device_name, String os_version, String marketing_optin, String favorite_location) {
            this.email = email;
            this.first_name = first_name;
            this.last_name = last_name;
            this.phone_number = phone_number;
            this.device_id = device_id;
            this.dob_day = dob_day;
            this.dob_month = dob_month;
            this.dob_year = dob_year;
            this.password = password;
            this.confirm_password = confirm_password;
            this.latitude = latitude;
            this.longitude = longitude;
            this.device_type = device_type;
            this.register_type = register_type;
            this.appkey = appkey;
            this.referral_code = referral_code;
            this.platform = platform;
            this.device_uuid = device_uuid;
            this.device_token = device_token;
            this.device_name = device_name;
            this.os_version = os_version;
            this.marketing_optin = marketing_optin;
            this.favorite_location = favorite_location;
        }

        /**
         * Fields left null, such as the passwords of a Facebook sign-up if null is passed, are
         * omitted from the output. An empty string is written as "".
         */
        public String toJson() {
            return new Gson().toJson(this);
        }
    }
}
