/*
 * Callback that delivers a nested RewardDetail.RewardDetailResponse to onRewardDetail, its only
 * method.
 */
package com.ak.app.lpq.interfaces;

import com.ak.app.lpq.models.RewardDetail;

public interface RewardDetailListener {

    void onRewardDetail(RewardDetail.RewardDetailResponse response);
}
