/*
 * Builds the JSON body for applying a promo code. The constructor takes the appkey, auth token and
 * code, and toJson writes them under their field names, skipping nulls.
 */
package com.ak.app.lpq.models;

import com.google.gson.Gson;

public class PromoCodeModel {

    /**
     * Gson uses the field names as JSON keys.
     */
    public static class PromoCodeRequest {
        private String appkey;
        private String auth_token;
        private String promo_code;

        public PromoCodeRequest(String appkey, String auth_token, String promo_code) {
            this.appkey = appkey;
            this.auth_token = auth_token;
            this.promo_code = promo_code;
        }

        public String toJson() {
            return new Gson().toJson(this);
        }
    }
}
