/*
 * Callback with one no-argument method, so no error details are passed.
 */
package com.ak.app.lpq.interfaces;

public interface ErrorListener {
    void onErrorReceived();
}
