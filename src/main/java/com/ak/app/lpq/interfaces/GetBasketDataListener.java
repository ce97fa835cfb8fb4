/*
 * Callback whose only method, onGrabBasketData, receives a BasketDataToOrderResponse model.
 */
package com.ak.app.lpq.interfaces;

import com.ak.app.lpq.models.AddBasketDataToOrder;

public interface GetBasketDataListener {
    void onGrabBasketData(AddBasketDataToOrder.BasketDataToOrderResponse model);
}
