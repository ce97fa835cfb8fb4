package com.ak.app.lpq.models;

import com.google.gson.Gson;

/**
 * Password reset request body. Gson uses the field names as JSON keys.
 */
public class ForgotPasswordModel {
    private String email;
    private String register_type;
    private String appkey;

    public ForgotPasswordModel(String email, String register_type, String appkey) {
        this.email = email;
        this.register_type = register_type;
        this.appkey = appkey;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
