/*
 * Callback whose single method receives a nested AddBasketDataToOrder.BasketDataToOrderResponse
 * model object.
 */
package com.ak.app.lpq.interfaces;

import com.ak.app.lpq.models.AddBasketDataToOrder;

public interface GetBasketDataAfterValidateListener {
    void createBasketDataAfterValidate(AddBasketDataToOrder.BasketDataToOrderResponse model);
}
