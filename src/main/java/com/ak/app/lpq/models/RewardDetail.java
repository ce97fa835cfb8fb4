package com.ak.app.lpq.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the reward claim request. Gson uses the field names as JSON keys. With warning "true"
 * the server only answers the warning text; with "false" it claims the reward.
 */
public class RewardDetail {
    private String appkey;
    private String auth_token;
    private String reward_id;
    private double lat;
    private double lng;
    private Integer location_id;
    private String warning;

    public RewardDetail(String appkey, String auth_token, String reward_id, double lat, double lng, Integer location_id, String warning) {
        this.appkey = appkey;
        this.auth_token = auth_token;
        this.reward_id = reward_id;
        this.lat = lat;
        this.lng = lng;
        this.location_id = location_id;
        this.warning = warning;
    }

    /**
     * Reply to a claim: the code to show and how many seconds it stays valid.
     */
    public static class RewardDetailResponse implements Parcelable {

        public static final Creator<RewardDetailResponse> CREATOR = new Creator<RewardDetailResponse>() {
            @Override
            public RewardDetailResponse createFromParcel(Parcel in) {
                return new RewardDetailResponse(in);
            }

            @Override
            public RewardDetailResponse[] newArray(int size) {
                return new RewardDetailResponse[size];
            }
        };

        @SerializedName("reward_code")
        @Expose
        private String rewardCode;
        @SerializedName("reward_timer")
        @Expose
        private Integer rewardTimer;

        protected RewardDetailResponse(Parcel in) {
            rewardCode = in.readString();
            rewardTimer = (Integer) in.readValue(Integer.class.getClassLoader());
        }

        public String getRewardCode() {
            return rewardCode;
        }

        public Integer getRewardTimer() {
            return rewardTimer;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(rewardCode);
            dest.writeValue(rewardTimer);
        }
    }
}
