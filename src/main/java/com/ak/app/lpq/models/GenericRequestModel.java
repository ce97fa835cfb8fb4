/*
 * Carries only an auth token and an app key, the two values the other request models here also
 * send, and serializes them to JSON.
 */
package com.ak.app.lpq.models;

import com.google.gson.Gson;

public class GenericRequestModel {
    private String auth_token,appkey;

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

    /**
     * The output keys are auth_token and appkey; a null field is dropped from the JSON.
     */
    public String toJson(){
        return new Gson().toJson(this);
    }

    public GenericRequestModel(String auth_token, String appkey) {
        this.auth_token = auth_token;
        this.appkey = appkey;
    }
}
