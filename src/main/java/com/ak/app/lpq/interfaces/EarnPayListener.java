package com.ak.app.lpq.interfaces;

import com.ak.app.lpq.models.PayReceiptsCodeModel;

/**
 * The restaurant id is a String here, unlike the int id in CloseFragmentLocationListener.
 */
public interface EarnPayListener {
    void onEarnPay(PayReceiptsCodeModel model, String restaurantId);
}
