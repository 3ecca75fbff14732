// Stand-in for HMS Ads' banner and interstitial listener (see StandInService).
package com.huawei.hms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailed(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }
}
