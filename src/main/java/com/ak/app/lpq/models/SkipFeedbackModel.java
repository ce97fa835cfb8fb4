/*
 * Carries an app key, auth token, survey id and receipt id, set once by the constructor, and
 * serializes them as a JSON body through toJson.
 */
package com.ak.app.lpq.models;

import com.google.gson.Gson;

public class SkipFeedbackModel {

    private String appkey;
    private String auth_token;
    private String survey_id;
    private String receipt_id;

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

    public String getSurvey_id() {
        return survey_id;
    }

    public void setSurvey_id(String survey_id) {
        this.survey_id = survey_id;
    }

    public String getReceipt_id() {
        return receipt_id;
    }

    public void setReceipt_id(String receipt_id) {
        this.receipt_id = receipt_id;
    }

    public SkipFeedbackModel(String appkey, String auth_token, String survey_id, String receipt_id) {
        this.appkey = appkey;
        this.auth_token = auth_token;
        this.survey_id = survey_id;
        this.receipt_id = receipt_id;
    }

    /**
     * Field names become JSON keys unchanged and null fields are omitted. For example, new
     * SkipFeedbackModel("k","t","5",null).toJson() gives
     * {"appkey":"k","auth_token":"t","survey_id":"5"}.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }
}
