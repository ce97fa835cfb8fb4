/*
 * Reads the loyalty profile reply. Gson fills user, and callers read the phone, birth date parts,
 * marketing opt-in and favourite location through getters; each is null when its key is absent.
 */
package com.ak.app.lpq.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the loyalty user profile reply. Only the "user" object is read.
 */
public class ProfileResponse {

    /**
     * Null when the reply lacks "user". getUser returns it as is, so callers check it before
     * reading any field.
     */
    @SerializedName("user")
    @Expose
    private User user;

    public User getUser() {
        return user;
    }

    public class User {

        @SerializedName("phone_number")
        @Expose
        private String phoneNumber;
        /**
         * Birth date parts are boxed, so a missing part stays null instead of 0. Unboxing a null
         * part throws NullPointerException.
         */
        @SerializedName("dob_day")
        @Expose
        private Integer dobDay;
        @SerializedName("dob_month")
        @Expose
        private Integer dobMonth;
        @SerializedName("dob_year")
        @Expose
        private Integer dobYear;
        /**
         * A Boolean here, though the sign-up body sends marketing_optin as a String.
         */
        @SerializedName("marketing_optin")
        @Expose
        private Boolean marketingOptin;
        /**
         * The favourite location id, as text.
         */
        @SerializedName("favorite_location")
        @Expose
        private String favoriteLocation;
        /**
         * The name arrives with the id, so both can be shown from this one reply.
         */
        @SerializedName("favorite_location_name")
        @Expose
        private String favoriteLocationName;

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public Integer getDobDay() {
            return dobDay;
        }

        public Integer getDobMonth() {
            return dobMonth;
        }

        public Integer getDobYear() {
            return dobYear;
        }

        public Boolean getMarketingOptin() {
            return marketingOptin;
        }

        public String getFavoriteLocation() {
            return favoriteLocation;
        }

        public String getFavoriteLocationName() {
            return favoriteLocationName;
        }
    }
}
