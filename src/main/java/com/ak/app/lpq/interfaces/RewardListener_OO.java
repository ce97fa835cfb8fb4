/*
 * Callback that delivers a RewardResponse through onRewardSuccess_OO; the distinct method name
 * lets one class implement both reward callbacks.
 */
package com.ak.app.lpq.interfaces;

import com.ak.app.lpq.models.RewardResponse;

public interface RewardListener_OO {

    void onRewardSuccess_OO(RewardResponse response);
}
