/*
 * Holds a device token and notification type for a request and serializes them with Gson, which
 * takes the JSON keys from the field names.
 */
package com.ak.app.lpq.models;

import com.google.gson.Gson;

public class ValidateTokenRequest {
    private String device_token;
    private String notification_type;

    public ValidateTokenRequest(String device_token, String notification_type) {
        this.device_token = device_token;
        this.notification_type = notification_type;
    }

    public String getDevice_token() {
        return device_token;
    }

    public void setDevice_token(String device_token) {
        this.device_token = device_token;
    }

    public String getNotification_type() {
        return notification_type;
    }

    public void setNotification_type(String notification_type) {
        this.notification_type = notification_type;
    }

    /**
     * Builds a new Gson per call; with Gson's defaults, null fields are left out of the output.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }
}
