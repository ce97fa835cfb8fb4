package com.ak.app.lpq.models;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EarnPayModel {

    /**
     * JSON twin of the pay-with-code form (auth_token, appkey, code, tip). Gson uses the field
     * names as JSON keys.
     */
    public static class EarnPayRequest {
        private String auth_token;
        private String appkey;
        private String code;
        private String tip;

        public String toJson() {
            return new Gson().toJson(this);
        }
    }

    /**
     * Reply to a payment; survey_id and receipt_id lead to the feedback survey of that visit.
     */
    public static class EarnPayResponse {

        @SerializedName("status")
        @Expose
        private Boolean status;
        @SerializedName("message")
        @Expose
        private String message;
        @SerializedName("amount_billed")
        @Expose
        private String amountBilled;
        @SerializedName("survey_id")
        @Expose
        private Integer surveyId;
        @SerializedName("receipt_id")
        @Expose
        private Integer receiptId;

        public Boolean getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }

        public String getAmountBilled() {
            return amountBilled;
        }

        public Integer getSurveyId() {
            return surveyId;
        }

        public Integer getReceiptId() {
            return receiptId;
        }
    }
}
