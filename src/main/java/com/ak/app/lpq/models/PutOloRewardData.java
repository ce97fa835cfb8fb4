/*
 * Builds a JSON request body from a membership id and a list of reference strings, both set
 * through the constructor or setters.
 */
package com.ak.app.lpq.models;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PutOloRewardData {

    @SerializedName("membershipid")
    @Expose
    private String membershipid;
    @SerializedName("references")
    @Expose
    private List<String> references = null;

    public PutOloRewardData(String membershipid, List<String> references) {
        this.membershipid = membershipid;
        this.references = references;
    }

    public String getMembershipid() {
        return membershipid;
    }

    public void setMembershipid(String membershipid) {
        this.membershipid = membershipid;
    }

    public List<String> getReferences() {
        return references;
    }

    public void setReferences(List<String> references) {
        this.references = references;
    }

    /**
     * With a default Gson the output reads {"membershipid":"m1","references":["r1","r2"]}. A null
     * references list is left out of the JSON rather than written as null.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }
}
