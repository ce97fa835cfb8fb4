package com.ak.app.lpq.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the reply to a profile update; its "user" has the same shape as the profile's.
 */
public class UpdateProfileResponse {

    @SerializedName("user")
    @Expose
    private ProfileResponse.User user;

    public ProfileResponse.User getUser() {
        return user;
    }
}
