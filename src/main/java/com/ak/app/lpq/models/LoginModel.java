/*
 * Serializes a log-in request to JSON. The constructor takes ten strings in field order, and
 * toJson writes each non-null one under its field name.
 */
package com.ak.app.lpq.models;

import com.google.gson.Gson;

/**
 * Log-in request body. Gson uses the field names as JSON keys. register_type "1" is e-mail with
 * password, "2" is Facebook (password empty).
 */
public class LoginModel {
    private String email;
    private String password;
    private String device_id;
    private String device_type;
    private String register_type;
    private String appkey;
    private String device_token;
    private String device_uuid;
    private String device_name;
    private String os_version;

    /**
     * Every parameter is a String, so the compiler cannot catch two swapped arguments.
     * device_token comes before device_uuid here, the reverse of the sign-up body.
     */
    public LoginModel(String email, String password, String device_id, String device_type, String register_type,
                      String appkey, String device_token, String device_uuid, String device_name, String os_version) {
        this.email = email;
        this.password = password;
        this.device_id = device_id;
        this.device_type = device_type;
        this.register_type = register_type;
        this.appkey = appkey;
        this.device_token = device_token;
        this.device_uuid = device_uuid;
        this.device_name = device_name;
        this.os_version = os_version;
    }

    /**
     * A null password is left out of the JSON rather than written as null, while an empty string
     * is written as "".
     */
    public String toJson() {
        return new Gson().toJson(this);
    }
}
