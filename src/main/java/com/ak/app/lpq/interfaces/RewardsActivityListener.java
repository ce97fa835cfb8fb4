/*
 * Callback that delivers one RewardActivity object to onRewardsActivitySuccess, its only method.
 */
package com.ak.app.lpq.interfaces;

import com.ak.app.lpq.models.RewardActivity;

public interface RewardsActivityListener {

    void onRewardsActivitySuccess(RewardActivity response);
}
