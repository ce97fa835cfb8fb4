/*
 * Carries an app key, an auth token and a barcode, and turns them into a JSON request body through
 * toJson.
 */
package com.ak.app.lpq.models;

import com.google.gson.Gson;

public class EarnDoughBarcodeData {

    private String appkey;
    private String auth_token;
    private String barcode;

    public EarnDoughBarcodeData(String app_key, String auth_token, String code) {
        this.appkey = app_key;
        this.auth_token = auth_token;
        this.barcode = code;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getAuth_token() {
        return auth_token;
    }

    public void setAuth_token(String auth_token) {
        this.auth_token = auth_token;
    }

    public String getCode() {
        return barcode;
    }

    public void setCode(String code) {
        this.barcode = code;
    }

    /**
     * Default Gson uses the field names as keys, so the output holds appkey, auth_token and
     * barcode even though the accessors say Code; null fields are left out.
     */
    public String toJson(){
        return new Gson().toJson(this);
    }
}
