/*
 * Callback with one no-argument method, showDetailOrderPage, which carries no order data.
 */
package com.ak.app.lpq.interfaces;

public interface OrderItemDetailListener {
        void showDetailOrderPage();
}
