// Stand-in for the Facebook SDK's Graph API "me" request. The account is the one the run names
// through system properties (see com.facebook.login.LoginManager): the answer holds the fields
// asked for in the "fields" parameter (default "id,name") that the account has; "email" only when
// the token was granted the "email" permission. The callback runs on the main thread.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject object = null;
                FacebookRequestError error = null;
                // Only the token object that is current at this moment passes, compared by
                // identity, whereas the real SDK sends the token to Facebook's servers to be
                // checked.
                if (accessToken == null || accessToken != AccessToken.getCurrentAccessToken()) {
                    error = new FacebookRequestError("the access token is not valid");
                } else {
                    try {
                        object = me();
                    } catch (JSONException e) {
                        error = new FacebookRequestError(e.getMessage());
                    }
                }
                if (callback != null)
                    callback.onCompleted(object, new GraphResponse(error));
            }
        });
    }

    /**
     * No network call is made; the real Graph API serves many more fields and reports an error for
     * an unknown one, where this stub silently drops every field outside the six it knows.
     */
    private JSONObject me() throws JSONException {
        String first = System.getProperty("fb.first_name");
        String last = System.getProperty("fb.last_name");
        String name = ((first == null ? "" : first) + " " + (last == null ? "" : last)).trim();
        String fields = parameters == null ? null : parameters.getString("fields");
        if (fields == null || fields.trim().isEmpty())
            fields = "id,name";
        JSONObject object = new JSONObject();
        for (String field : fields.split(",")) {
            field = field.trim();
            String value = null;
            if (field.equals("id"))
                value = accessToken.getUserId();
            else if (field.equals("first_name"))
                value = first;
            else if (field.equals("last_name"))
                value = last;
            else if (field.equals("name"))
                value = name.isEmpty() ? null : name;
            else if (field.equals("email"))
                value = accessToken.hasPermission("email") ? System.getProperty("fb.email") : null;
            else if (field.equals("gender"))
                value = System.getProperty("fb.gender");
            else if (field.equals("birthday"))
                value = System.getProperty("fb.birthday");
            if (value != null)
                object.put(field, value);
        }
        return object;
    }
}
