/*
 * Callback that delivers one OrderHistoryResponse object to showOrderHistory, its only method.
 */
package com.ak.app.lpq.interfaces;

import com.ak.app.lpq.models.OrderHistoryResponse;

public interface  OrderHistoryListener {
     void showOrderHistory(OrderHistoryResponse response);
}
