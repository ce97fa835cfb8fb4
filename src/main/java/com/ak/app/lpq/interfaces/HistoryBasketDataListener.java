/*
 * Callback with one no-argument method, so no basket data is passed.
 */
package com.ak.app.lpq.interfaces;

public interface HistoryBasketDataListener {
    void onHistoryBasketData();
}
