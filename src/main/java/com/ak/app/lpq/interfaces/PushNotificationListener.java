/*
 * Callback with one no-argument method, onSessionExpired, which carries no session data.
 */
package com.ak.app.lpq.interfaces;

public interface PushNotificationListener {

    void onSessionExpired();
}
