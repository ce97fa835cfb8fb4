/*
 * Callback that delivers one PaymentFinalConfirmation object to onPaymentCompleted, its only
 * method.
 */
package com.ak.app.lpq.interfaces;

import com.ak.app.lpq.models.PaymentFinalConfirmation;

public interface  PaymentConfirmationListener {
     void onPaymentCompleted(PaymentFinalConfirmation response);
}
