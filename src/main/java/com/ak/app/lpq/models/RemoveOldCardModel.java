/*
 * Groups one request type whose two strings, appkey and auth_token, toJson writes under those
 * exact field names.
 */
package com.ak.app.lpq.models;

import com.google.gson.Gson;

public class RemoveOldCardModel {

    /**
     * Static, so it can be built as new RemoveOldCardModel.RemoveOldCardRequest(key, token)
     * without an outer instance. toJson then yields {"appkey":"k","auth_token":"t"}, and any null
     * field is omitted.
     */
    public static class RemoveOldCardRequest {

        private String appkey;
        private String auth_token;

        public RemoveOldCardRequest(String appkey, String auth_token) {
            this.appkey = appkey;
            this.auth_token = auth_token;
        }

        public String getAppkey() {
            return appkey;
        }

        public void setAppkey(String appkey) {
            this.appkey = appkey;
        }

        public String getAuth_token() {
            return auth_token;
        }

        public void setAuth_token(String auth_token) {
            this.auth_token = auth_token;
        }

        public String toJson() {
            return new Gson().toJson(this);
        }
    }
}
