/*
 * Builds the JSON body of a change-password request. The caller passes all five values to the
 * constructor, then calls toJson, which writes each field under its own name.
 */
package com.ak.app.lpq.models;

import com.google.gson.Gson;

public class ChangePasswordModel {

    /**
     * Gson uses the field names as JSON keys.
     */
    public static class ChangePasswordRequest {
        private String appkey;
        private String auth_token;
        private String old_password;
        private String new_password;
        private String confirm_password;

        public ChangePasswordRequest(String appkey, String auth_token, String old_password, String new_password, String confirm_password) {
            this.appkey = appkey;
            this.auth_token = auth_token;
            this.old_password = old_password;
            this.new_password = new_password;
            this.confirm_password = confirm_password;
        }

        /**
         * Makes a new Gson on each call. With default settings, null fields are dropped from the
         * output rather than written as null.
         */
        public String toJson() {
            return new Gson().toJson(this);
        }
    }
}
