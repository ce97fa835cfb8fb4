/*
 * Callback with one no-argument method, onUpdateApp, which carries no data at all.
 */
package com.ak.app.lpq.interfaces;

public interface ValidateTokenResponseListener {
    void onUpdateApp();
}
