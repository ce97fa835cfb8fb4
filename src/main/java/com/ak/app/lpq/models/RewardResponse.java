/*
 * Parsed rewards reply. It holds the balance, with current points and milestone points, and the
 * list of rewards on the account, each with an id, name, point value, expired flag and expiry date
 * string. Gson fills everything and callers read it through getters. Any field is null when its
 * key is absent.
 */
package com.ak.app.lpq.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the loyalty rewards reply: the points balance and the rewards on the account.
 */
public class RewardResponse {

    @SerializedName("balance")
    @Expose
    private Balance balance;
    /**
     * Null when "rewards" is missing, and an empty list for an empty array.
     */
    @SerializedName("rewards")
    @Expose
    private List<Reward> rewards = null;

    public Balance getBalance() {
        return balance;
    }

    public List<Reward> getRewards() {
        return rewards;
    }

    public class Balance {

        @SerializedName("points")
        @Expose
        private Integer points;
        @SerializedName("milestone_points")
        @Expose
        private Integer milestonePoints;

        public Integer getPoints() {
            return points;
        }

        public Integer getMilestonePoints() {
            return milestonePoints;
        }
    }

    public class Reward {

        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("name")
        @Expose
        private String name;
        /**
         * A reward's own points are separate from the balance's points. Both are boxed and null
         * when absent.
         */
        @SerializedName("points")
        @Expose
        private Integer points;
        /**
         * A Boolean with three states: true, false, or null when absent. Testing with
         * Boolean.TRUE.equals avoids unboxing a null.
         */
        @SerializedName("expired")
        @Expose
        private Boolean expired;
        /**
         * yyyy-MM-dd
         */
        @SerializedName("expiry_date")
        @Expose
        private String expiryDate;

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public Integer getPoints() {
            return points;
        }

        public Boolean getExpired() {
            return expired;
        }

        public String getExpiryDate() {
            return expiryDate;
        }
    }
}
