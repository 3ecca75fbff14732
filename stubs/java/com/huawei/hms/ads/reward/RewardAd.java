// Stand-in for HMS Ads' reward ad (see StandInService): a load fills or fails; a shown ad reports
// opened, rewarded, then closed. It plays nothing.
package com.huawei.hms.ads.reward;

import android.app.Activity;
import android.content.Context;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.StandInService;

public class RewardAd {
    private final Context context;

    public RewardAd(Context context, String adId) {
        this.context = context;
    }

    public void loadAd(AdParam param, final RewardAdLoadListener listener) {
        final boolean online = StandInService.online(context);
        StandInService.post(new Runnable() {
            @Override
            public void run() {
                if (online) {
                    listener.onRewardedLoaded();
                } else {
                    listener.onRewardAdFailedToLoad(AdParam.ErrorCode.NETWORK_ERROR);
                }
            }
        });
    }

    public void show(Activity activity, final RewardAdStatusListener listener) {
        StandInService.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardAdOpened();
                listener.onRewarded(new Reward() {
                });
                listener.onRewardAdClosed();
            }
        });
    }
}
