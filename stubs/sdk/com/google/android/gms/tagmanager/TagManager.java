// Stand-in for Google Tag Manager (a tag service that can't be had here). There is no network
// container, so loadContainerPreferNonDefault loads the default container from the given raw
// resource: the holder's status is a success when that resource can be read. The result callback
// gets the holder posted on the main looper.
package com.google.android.gms.tagmanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

public class TagManager {

    private static TagManager instance;

    private final Context context;

    private TagManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized TagManager getInstance(Context context) {
        if (instance == null)
            instance = new TagManager(context);
        return instance;
    }

    public void setVerboseLoggingEnabled(boolean enable) {
    }

    /**
     * The container id is ignored and nothing is fetched over the network, unlike the real
     * TagManager, which tries a saved or network container before falling back to this default
     * resource.
     */
    public PendingResult<ContainerHolder> loadContainerPreferNonDefault(String containerId, int defaultContainerResourceId) {
        boolean loaded;
        try {
            InputStream in = context.getResources().openRawResource(defaultContainerResourceId);
            try {
                byte[] buffer = new byte[4096];
                while (in.read(buffer) != -1) {
                }
            } finally {
                in.close();
            }
            loaded = true;
        } catch (Exception e) {
            loaded = false;
        }
        final ContainerHolder holder = new Holder(new Status(loaded), loaded ? new Container() : null);
        return new PendingResult<ContainerHolder>() {
            @Override
            public void setResultCallback(final ResultCallback<? super ContainerHolder> callback, long time, TimeUnit units) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(holder);
                    }
                });
            }
        };
    }

    private static class Holder implements ContainerHolder {
        private final Status status;
        private final Container container;
        private ContainerAvailableListener listener;

        Holder(Status status, Container container) {
            this.status = status;
            this.container = container;
        }

        @Override
        public Status getStatus() {
            return status;
        }

        @Override
        public Container getContainer() {
            return container;
        }

        @Override
        public void setContainerAvailableListener(ContainerAvailableListener listener) {
            this.listener = listener;
        }
    }
}
