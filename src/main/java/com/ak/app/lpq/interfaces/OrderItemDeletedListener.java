/*
 * Callback with one no-argument method, so the deleted item is not identified.
 */
package com.ak.app.lpq.interfaces;

public interface OrderItemDeletedListener {
    void onItemDeleted();
}
