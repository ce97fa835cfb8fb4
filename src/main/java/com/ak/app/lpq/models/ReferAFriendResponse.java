/*
 * Holds the refer-a-friend reply. Gson fills the referral code and an email body, both null when
 * absent, and callers only read them.
 */
package com.ak.app.lpq.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReferAFriendResponse {

    @SerializedName("referral_code")
    @Expose
    private String referralCode;
    @SerializedName("email_body")
    @Expose
    private String emailBody;

    public String getReferralCode() {
        return referralCode;
    }

    public String getEmailBody() {
        return emailBody;
    }
}
