/*
 * Gson model of the token-check reply. Each field is bound to one JSON key through
 * @SerializedName, and each getter returns that field unchanged.
 */
package com.ak.app.lpq.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to the token check: whether the user may stay signed in, and whether an app update is
 * available or required.
 */
public class ValidateTokenResponse {

    /**
     * These are Boolean wrapper types, so each stays null when its key is missing from the reply.
     * Callers that unbox a getter must handle null rather than assume false.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("user_activity_status")
    @Expose
    private Boolean userActivityStatus;
    @SerializedName("validate_message")
    @Expose
    private String validateMessage;
    @SerializedName("update_available")
    @Expose
    private Boolean updateAvailable;
    /**
     * Read together with update_available. The model stores the two as separate values and does
     * not link them.
     */
    @SerializedName("is_required")
    @Expose
    private Boolean isRequired;
    @SerializedName("update_message")
    @Expose
    private String updateMessage;

    public Boolean getStatus() {
        return status;
    }

    public Boolean getUserActivityStatus() {
        return userActivityStatus;
    }

    public String getValidateMessage() {
        return validateMessage;
    }

    public Boolean getUpdateAvailable() {
        return updateAvailable;
    }

    public Boolean getIsRequired() {
        return isRequired;
    }

    public String getUpdateMessage() {
        return updateMessage;
    }
}
