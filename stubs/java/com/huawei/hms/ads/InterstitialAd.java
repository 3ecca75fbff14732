// Stand-in for HMS Ads' interstitial (see StandInService): a load fills or fails; show reports
// opened. It draws nothing.
package com.huawei.hms.ads;

import android.app.Activity;
import android.content.Context;

public class InterstitialAd {
    private final Context context;
    private AdListener listener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    /**
     * The stub drops the id, whereas HMS Ads' setAdId sets the ad slot that loadAd requests.
     */
    public void setAdId(String adId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdParam param) {
        final boolean online = StandInService.online(context);
        StandInService.post(new Runnable() {
            @Override
            public void run() {
                if (online) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailed(AdParam.ErrorCode.NETWORK_ERROR);
                }
            }
        });
    }

    public void show(Activity activity) {
        StandInService.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdOpened();
            }
        });
    }
}
