/*
 * Callback that receives an int position through onPaymentCardSelected, its only method.
 */
package com.ak.app.lpq.interfaces;

public interface PaymentCardCheckedListener {

    void onPaymentCardSelected(int position);
}
