/*
 * Parsed points history: a list of receipts, each wrapping its last transaction with a creation
 * time string and the points earned. Callers walk receipts, then call getLastTransaction, and
 * either can be null.
 */
package com.ak.app.lpq.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the points activity history: one receipt per visit.
 */
public class RewardActivity {

    /**
     * Null when "receipts" is missing, and an empty list for an empty array.
     */
    @SerializedName("receipts")
    @Expose
    private List<Receipt> receipts = null;

    public List<Receipt> getReceipts() {
        return receipts;
    }

    public class Receipt {

        @SerializedName("last_transaction")
        @Expose
        private LastTransaction lastTransaction;

        public LastTransaction getLastTransaction() {
            return lastTransaction;
        }
    }

    public class LastTransaction {

        @SerializedName("created_at")
        @Expose
        private String createdAt;
        /**
         * Boxed Integer, so a missing value is null, and adding it to an int throws
         * NullPointerException.
         */
        @SerializedName("total_points_earned")
        @Expose
        private Integer totalPointsEarned;

        public String getCreatedAt() {
            return createdAt;
        }

        public Integer getTotalPointsEarned() {
            return totalPointsEarned;
        }
    }
}
