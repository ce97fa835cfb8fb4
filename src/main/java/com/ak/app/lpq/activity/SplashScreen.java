/*
 * Shows a splash layout, keeps the launching intent's extras and starts loading a Tag Manager
 * container. A two-second timer then opens RotiHomeActivity and finishes the splash. The container
 * holder goes into ContainerHolderSingleton for later use. onCreate schedules the launch itself
 * whether the container loads, fails or throws, and onDestroy cancels a launch that is still
 * pending.
 */
package com.ak.app.lpq.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.velsalor.zoes.kitchen.util.ContainerHolderSingleton;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.tagmanager.Container;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.google.android.gms.tagmanager.TagManager;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class SplashScreen extends Activity {

    private static final String TAG = SplashScreen.class.getCanonicalName();

    /**
     * Non-null once a launch is scheduled. It doubles as the guard against scheduling twice, and
     * onDestroy clears it.
     */
    private Timer my_timer;

    /**
     * Extras of the launching intent, passed unchanged to the home screen. Null when the intent
     * carried none.
     */
    private Bundle bundle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_im);
        handlePushNotification();

        try {
            TagManager tagManager = TagManager.getInstance(this);
            tagManager.setVerboseLoggingEnabled(true);
            // Prefers a freshly loaded container over the bundled default_container resource. The
            // two-second timeout passed with the callback bounds how long the load can take.
            PendingResult<ContainerHolder> mPending = tagManager.loadContainerPreferNonDefault(getString(R.string.GTM_ContainerId),
                    R.raw.default_container);
            mPending.setResultCallback(new ResultCallback<ContainerHolder>() {
                                           @Override
                                           public void onResult(ContainerHolder containerHolder) {
                                               ContainerHolderSingleton.setContainerHolder(containerHolder);
                                               // On failure the holder is still stored before the
                                               // launch is requested. On success it is stored, and
                                               // a listener fetches the container each time a new
                                               // version becomes available.
                                               if (!containerHolder.getStatus().isSuccess()) {
                                                   startMainActivity();
                                                   return;
                                               } else {
                                                   ContainerHolderSingleton.setContainerHolder(containerHolder);
                                                   containerHolder.setContainerAvailableListener(new ContainerHolder.ContainerAvailableListener() {
                                                       @Override
                                                       public void onContainerAvailable(ContainerHolder holder, String containerVersion) {
                                                           holder.getContainer();
                                                       }
                                                   });
                                               }
                                           }
                                       }
                    // Called once a container is loaded or the request times out
                    , 2, TimeUnit.SECONDS);
        } catch (Exception e) {
            // A Tag Manager setup failure is only printed, and the launch below still runs.
            e.printStackTrace();
        }


        // Scheduled here regardless of the container, so the home screen opens about two seconds
        // after this line.
        startMainActivity();
    }

    private void startMainActivity(){
        // The container callback and onCreate both call this; only the first schedules the launch.
        if (my_timer != null)
            return;
        my_timer = new Timer();
        // The task runs on the Timer's own background thread after 2000 ms. It copies the saved
        // extras into the intent only when there were any.
        my_timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashScreen.this, RotiHomeActivity.class);
                if(bundle!=null)
                    intent.putExtras(bundle);
                startActivity(intent);
                SplashScreen.this.finish();
            }
        }, 2000);
    }

    private void handlePushNotification() {
        bundle = getIntent().getExtras();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling drops a launch still pending, so a splash destroyed early, for example by
        // Back, does not open the home screen later.
        if(my_timer!=null) {
            my_timer.cancel();
            my_timer = null;
        }
    }

    /**
     * Listener that fetches each newly available container and passes it to
     * registerCallbacksForContainer. That method writes one error-level log entry with this
     * class's name and does not use the container.
     */
    private static class ContainerLoadedCallback implements ContainerHolder.ContainerAvailableListener {
        @Override
        public void onContainerAvailable(ContainerHolder containerHolder, String containerVersion) {
            // We load each container when it becomes available.
            Container container = containerHolder.getContainer();
            registerCallbacksForContainer(container);
        }

        public static void registerCallbacksForContainer(Container container) {
            Log.e("Logging a Callback!", TAG);
        }
    }
}
