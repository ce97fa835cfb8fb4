// Stand-in for the Google Tag Manager ContainerHolder: holds the container that the stand-in
// TagManager loaded and the status of that load. No newer container is ever fetched, so the
// available-listener is kept but never called.
package com.google.android.gms.tagmanager;

import com.google.android.gms.common.api.Status;

public interface ContainerHolder {

    interface ContainerAvailableListener {
        void onContainerAvailable(ContainerHolder containerHolder, String containerVersion);
    }

    Status getStatus();

    Container getContainer();

    void setContainerAvailableListener(ContainerAvailableListener listener);
}
