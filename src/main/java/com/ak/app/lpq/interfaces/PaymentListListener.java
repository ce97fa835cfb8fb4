/*
 * Callback that delivers one ProfileResponse object to setPaymentList, its only method.
 */
package com.ak.app.lpq.interfaces;

import com.ak.app.lpq.models.ProfileResponse;

public interface PaymentListListener {
    void setPaymentList(ProfileResponse response);
}
