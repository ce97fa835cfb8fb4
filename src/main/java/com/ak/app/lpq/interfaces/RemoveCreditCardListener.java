/*
 * Callback that receives an int card position through removeCreditCard, its only method.
 */
package com.ak.app.lpq.interfaces;

public interface RemoveCreditCardListener {
    void removeCreditCard(int cardPosition);
}
