/*
 * Callback that delivers one ClaimedRewardActivity object to its single method.
 */
package com.ak.app.lpq.interfaces;

import com.ak.app.lpq.models.ClaimedRewardActivity;

public interface ClaimedRewardsActivityListener {

    void onClaimedRewardsActivitySuccess(ClaimedRewardActivity response);
}
