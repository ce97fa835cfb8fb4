// Stand-in for Google Play services' Task: work whose result reaches the listener on the main
// looper, unless the listener's activity is destroyed by then. The subclass works the result out
// there, with the application context of that activity.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public abstract class Task<TResult> {

    protected abstract TResult complete(Context context);

    public Task<TResult> addOnSuccessListener(final Activity activity, final OnSuccessListener<? super TResult> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (activity.isDestroyed())
                    return;
                listener.onSuccess(complete(activity.getApplicationContext()));
            }
        });
        return this;
    }
}
