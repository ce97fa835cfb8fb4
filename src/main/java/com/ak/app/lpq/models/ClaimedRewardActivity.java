/*
 * Holds the parsed claimed-rewards history. Gson fills activities, each pairing a claim date
 * string with the claimed reward's name, and callers read them only through the getters.
 */
package com.ak.app.lpq.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the claimed rewards history.
 */
public class ClaimedRewardActivity {

    /**
     * Stays null when the reply has no "activities" key, while an empty JSON array gives an empty
     * list, so callers must check for null before iterating.
     */
    @SerializedName("activities")
    @Expose
    private List<Activity> activities = null;

    public List<Activity> getActivities() {
        return activities;
    }

    public class Activity {

        /**
         * yyyy-MM-dd
         */
        @SerializedName("claim_date")
        @Expose
        private String claimDate;
        @SerializedName("reward")
        @Expose
        private Reward reward;

        /**
         * The date text is passed through as sent and is not parsed here, so a change in its
         * format reaches callers as is.
         */
        public String getClaimDate() {
            return claimDate;
        }

        public Reward getReward() {
            return reward;
        }
    }

    public class Reward {

        @SerializedName("name")
        @Expose
        private String name;

        public String getName() {
            return name;
        }
    }
}
