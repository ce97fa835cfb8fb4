/*
 * Wraps two Volley GETs for the online-ordering flow. getOLOCloudConnectSetting fetches the
 * settings from the loyalty server and stores them in the shared OLOApi statics and OrderConstants
 * flags. getJsonFromOLOServer then calls the ordering API, sending whatever headers OLOApi holds
 * at send time; before the settings load, that is none. Both report failures to their listener
 * with an HTTP status (0 when there is none) and a message built by errorMessage.
 */
package com.com.le6end4.ordering.util;

import android.util.Log;

import com.ak.app.lpq.activity.R;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.com.le6end4.ordering.api.HeaderApi;
import com.com.le6end4.ordering.api.OLOApi;
import com.com.le6end4.ordering.libs.AppVolleyController;
import com.com.le6end4.ordering.libs.OrderConstants;
import com.velsalor.zoes.kitchen.util.AppConstants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Requests to the online-ordering side made through Volley: loading the ordering settings (the
 * OLOApi addresses, key and headers) and plain GETs of ordering-API JSON.
 */
public class OrderApiHelper {

    private static final String TAG = "OrderApiHelper";

    public interface OLOCloudConnectSettingListener {
        void onSuccess();

        void onFailure(int code, String errMessage);
    }

    public interface JsonFromOLOServerListener {
        void onSuccess(JSONObject object);

        void onFailure(int code, String msg);
    }

    /**
     * Loads the ordering settings from the loyalty server once: GET BASE_URL +
     * ApiCall_OrderingSettings + "?appkey=" + APPKEY, answering {"status":true, "site_url",
     * "user_url", "order_url", "menu_url", "key", "image_url", "headers":[{"def","val"}]}.
     * They fill OLOApi and mark the settings loaded before onSuccess runs. When they are already
     * loaded onSuccess runs at once.
     */
    public static void getOLOCloudConnectSetting(final OLOCloudConnectSettingListener listener) {
        // The loaded flag short-circuits repeat calls, so only the first successful load reaches
        // the network. A failed load leaves the flag false, and the next call retries.
        if (OrderConstants.isCloudSettingLoaded) {
            listener.onSuccess();
            return;
        }
        String url = AppConstants.BASE_URL + AppVolleyController.getInstance().getString(R.string.ApiCall_OrderingSettings)
                + "?appkey=" + AppConstants.APPKEY;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A false or missing status is a refusal from the server. It is reported
                        // with code 0 and a message taken from "message", then "notice", then "".
                        if (!response.optBoolean("status")) {
                            listener.onFailure(0, response.optString("message", response.optString("notice", "")));
                            return;
                        }
                        try {
                            // Each getString throws on a missing key, jumping to the catch before
                            // the flag is set. Keys already written to OLOApi before the failure
                            // keep their new values.
                            OLOApi.siteUrl = response.getString("site_url");
                            OLOApi.userUrl = response.getString("user_url");
                            OLOApi.orderUrl = response.getString("order_url");
                            OLOApi.menuUrl = response.getString("menu_url");
                            OLOApi.key = response.getString("key");
                            // Headers are built in a fresh list and swapped in with one
                            // assignment, so getHeaders never sees a half-filled list. A missing
                            // headers array yields an empty list.
                            List<HeaderApi> headers = new ArrayList<HeaderApi>();
                            JSONArray array = response.optJSONArray("headers");
                            if (array != null) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject head = array.getJSONObject(i);
                                    headers.add(new HeaderApi(head.getString("def"), head.getString("val")));
                                }
                            }
                            OLOApi.rHeader = headers;
                            OrderConstants.setImageUrl(response.optString("image_url", ""));
                            // The flag is set last, only after every required key has been read.
                            OrderConstants.setIsCloudSettingLoaded(true);
                        } catch (JSONException e) {
                            Log.d(TAG, "ordering settings: " + e.getMessage());
                            listener.onFailure(0, e.getMessage());
                            return;
                        }
                        listener.onSuccess();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Transport errors and HTTP errors both arrive here; code is 0 when no
                        // reply came.
                        listener.onFailure(statusCode(error), errorMessage(error));
                    }
                });
        AppVolleyController.getInstance().addToRequestQueue(request, "req_getOLOCloudConnectSetting");
    }

    /**
     * GETs a JSON object from the ordering API with the OLOApi headers; the request carries the
     * given tag.
     */
    public static void getJsonFromOLOServer(String url, String requestTag, final JsonFromOLOServerListener listener) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        listener.onSuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.onFailure(statusCode(error), errorMessage(error));
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                for (HeaderApi head : OLOApi.rHeader)
                    headers.put(head.getDef(), head.getVal());
                return headers;
            }
        };
        // The caller's tag lets it cancel this request through the shared queue.
        AppVolleyController.getInstance().addToRequestQueue(request, requestTag);
    }

    private static int statusCode(VolleyError error) {
        NetworkResponse response = error.networkResponse;
        // 0 stands for no HTTP reply at all, as with a timeout or no connection.
        return response != null ? response.statusCode : 0;
    }

    /** The "message" of an error body such as {"code": n, "message": "..."}, else Volley's text. */
    private static String errorMessage(VolleyError error) {
        NetworkResponse response = error.networkResponse;
        // For example, a 400 with body {"code":5,"message":"Invalid basket"} yields "Invalid
        // basket". A non-JSON body, or one without a message key, falls through to Volley's
        // message, or "" if that is null.
        if (response != null && response.data != null) {
            try {
                JSONObject body = new JSONObject(new String(response.data, "UTF-8"));
                if (body.has("message"))
                    return body.getString("message");
            } catch (Exception e) {
                Log.d(TAG, "error body: " + e.getMessage());
            }
        }
        return error.getMessage() != null ? error.getMessage() : "";
    }
}
