package com.ak.app.lpq.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the ordering API's loyalty schemes of a basket. A scheme carries the user's
 * membership when the account is linked.
 */
public class SchemesResponse {

    @SerializedName("schemes")
    @Expose
    private List<Scheme> schemes = null;

    public List<Scheme> getSchemes() {
        return schemes;
    }

    public class Scheme {

        @SerializedName("membership")
        @Expose
        private Membership membership;

        public Membership getMembership() {
            return membership;
        }
    }

    public class Membership {

        @SerializedName("id")
        @Expose
        private Integer id;

        public Integer getId() {
            return id;
        }
    }
}
