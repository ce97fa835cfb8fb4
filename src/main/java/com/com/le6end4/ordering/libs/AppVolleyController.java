package com.com.le6end4.ordering.libs;

import android.app.Application;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.velsalor.zoes.kitchen.util.Engine;

/**
 * The application. It gives Engine its context before any screen (or AppConstants) needs it, and
 * holds the app-wide Volley request queue and the analytics tracker.
 */
public class AppVolleyController extends Application {

    public static final String TAG = AppVolleyController.class.getSimpleName();
    private static final String TRACKING_ID = "UA-000000-0";

    private static AppVolleyController mInstance;
    private RequestQueue mRequestQueue;
    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        Engine.getInstance().setContext(this);
    }

    public static synchronized AppVolleyController getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null)
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        return mRequestQueue;
    }

    /** A null request (one whose body could not be built) is ignored. */
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        if (req == null)
            return;
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        addToRequestQueue(req, TAG);
    }

    public synchronized Tracker getDefaultTracker() {
        if (mTracker == null)
            mTracker = GoogleAnalytics.getInstance(this).newTracker(TRACKING_ID);
        return mTracker;
    }
}
