package com.ak.app.lpq.interfaces;

import com.ak.app.lpq.models.PayReceiptsCodeModel;

/**
 * The pay code is passed as a String alongside the receipt model.
 */
public interface EarnPayListener {
    void onEarnPay(PayReceiptsCodeModel model, String payCode);
}
