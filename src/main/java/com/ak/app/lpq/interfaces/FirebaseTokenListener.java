/*
 * Callback that hands one token String to its single method, onTokenReceived.
 */
package com.ak.app.lpq.interfaces;

public interface FirebaseTokenListener {
    void onTokenReceived(String token);
}
