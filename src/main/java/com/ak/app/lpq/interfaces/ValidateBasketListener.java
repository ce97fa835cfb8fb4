/*
 * Callback with one no-argument method, onValidateBasket, which carries no basket data.
 */
package com.ak.app.lpq.interfaces;

public interface ValidateBasketListener {
    void onValidateBasket();
}
