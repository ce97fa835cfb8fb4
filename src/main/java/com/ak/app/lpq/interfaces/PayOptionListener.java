/*
 * Callback with one no-argument method, onPayOption, which carries no payment data.
 */
package com.ak.app.lpq.interfaces;

public interface PayOptionListener {
    void onPayOption();
}
