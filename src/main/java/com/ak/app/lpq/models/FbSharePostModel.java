/*
 * Carries an auth token, an app key and a medium id, and serializes them as a JSON request body
 * with Gson.
 */
package com.ak.app.lpq.models;

import com.google.gson.Gson;

public class FbSharePostModel {
    private String auth_token;
    private String appkey;
    private String medium_id;

    public String getAuth_token() {
        return auth_token;
    }

    public void setAuth_token(String auth_token) {
        this.auth_token = auth_token;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getMedium_id() {
        return medium_id;
    }

    public void setMedium_id(String medium_id) {
        this.medium_id = medium_id;
    }

    /**
     * A fresh default Gson writes the keys auth_token, appkey and medium_id exactly as the fields
     * are named and omits any null field, so a null medium_id yields only two keys.
     */
    public String toJson(){
        return new Gson().toJson(this);
    }

    public FbSharePostModel(String auth_token, String appkey, String medium_id) {
        this.auth_token = auth_token;
        this.appkey = appkey;
        this.medium_id = medium_id;
    }
}
