/*
 * Callback that delivers one RewardResponse object to onRewardSuccess, its only method.
 */
package com.ak.app.lpq.interfaces;

import com.ak.app.lpq.models.RewardResponse;

public interface RewardListener {

    void onRewardSuccess(RewardResponse response);
}
