/*
 * Callback that delivers a nested OloRewardsData.Reward object to onChooseReward, its only method.
 */
package com.ak.app.lpq.interfaces;

import com.ak.app.lpq.models.OloRewardsData;

public interface ChooseOloRewardListener {

    void onChooseReward(OloRewardsData.Reward reward);
}
