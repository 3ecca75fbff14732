// Stand-in for HMS Ads' reward ad status listener (see StandInService).
package com.huawei.hms.ads.reward;

public abstract class RewardAdStatusListener {
    public void onRewardAdOpened() {
    }

    public void onRewardAdClosed() {
    }

    public void onRewardAdFailedToShow(int errorCode) {
    }

    public void onRewarded(Reward reward) {
    }
}
