/*
 * Holds a provider name, provider token and contact number and turns them into JSON with Gson.
 * With no annotations, the JSON keys are the field names exactly, so renaming a field changes the
 * output keys.
 */
package com.ak.app.lpq.models;

import com.google.gson.Gson;

public class OloAuthToken {
    private String provider;
    private String providertoken;
    private String contactnumber;

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getProvidertoken() {
        return providertoken;
    }

    public void setProvidertoken(String providertoken) {
        this.providertoken = providertoken;
    }

    public String getContactnumber() {
        return contactnumber;
    }

    public void setContactnumber(String contactnumber) {
        this.contactnumber = contactnumber;
    }

    /**
     * Builds a new Gson on every call. Default Gson leaves out null fields, so a null
     * contactnumber produces no key at all.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }

    public OloAuthToken(String provider, String providertoken, String contactnumber) {
        this.provider = provider;
        this.providertoken = providertoken;
        this.contactnumber = contactnumber;
    }
}
