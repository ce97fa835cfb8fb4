/*
 * Two-method callback: one method receives a List of OloRewardsData.Reward items, and a separate
 * no-argument method covers the empty case.
 */
package com.ak.app.lpq.interfaces;

import com.ak.app.lpq.models.OloRewardsData;

import java.util.List;

public interface OloOrderingRewardsListener {
    void onRewardsSuccess(List<OloRewardsData.Reward> rewardsList);

    void onEmptyRewards();
}
