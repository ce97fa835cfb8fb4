/*
 * Fetches the Firebase instance-ID token in a background task: doInBackground calls requestToken,
 * which only registers a success listener and returns at once. When the token arrives, a non-empty
 * one is stored in Engine, logged and passed to the activity; an empty one is dropped.
 */
package com.velsalor.zoes.kitchen.util;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.ak.app.lpq.interfaces.FirebaseTokenListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

public class ActivatePushNotificationFileAsyn extends AsyncTask<String, Void, String> {

    private final Activity activity;

    public ActivatePushNotificationFileAsyn(Activity activity) {
        this.activity = activity;
    }


    @Override
    protected String doInBackground(String... strings) {
        // The result is always null, so the token reaches callers only through the listener.
        return requestToken(strings);
    }

    // The token arrives asynchronously and is handed to the activity, which must implement FirebaseTokenListener
    protected final String requestToken(String... params) {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(this.activity, new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        String newToken = instanceIdResult.getToken();

                        if (!newToken.isEmpty()) {
                            Engine.getInstance().setNotificationToken(newToken);
                            Log.e("newToken", newToken);
                            ((FirebaseTokenListener) activity).onTokenReceived(newToken);
                        }
                    }
                });

        return null;
    }
}
