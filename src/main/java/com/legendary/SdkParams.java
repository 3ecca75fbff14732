/*
 * Chooses ad position ids from Config, swapping in the AdsTestParam ids when test positions are
 * on.
 */
package com.legendary;

import com.dalnezo.Config;

/**
 * SDK 参数，取自 Config；开启测试广告位时使用测试广告ID
 */
public class SdkParams {

    public static String getSplashNextActivity() {
        return Config.GameParam.SPLASH_NEXT_ACTIVITY;
    }

    public static boolean isTestAdPositionEnabled() {
        return Config.GameParam.ENABLE_TEST_AD_POSITION;
    }

    /**
     * SplashActivity picks the test id itself when test positions are on.
     */
    public static String getSplashPosId() {
        return Config.AdsParam.SPLASH_POS_ID;
    }

    public static String getBannerPosId() {
        // Either flag is enough: with test positions off but ENABLE_TEST_BANNER_AD on, the banner
        // alone uses the test id.
        return isTestAdPositionEnabled() || Config.GameParam.ENABLE_TEST_BANNER_AD
                ? Config.AdsTestParam.BANNER_POS_ID : Config.AdsParam.BANNER_POS_ID;
    }

    public static String getInterstitialPosId(boolean video) {
        // The test switch is checked before the style, so test mode covers both image and video
        // interstitials.
        if (isTestAdPositionEnabled()) {
            return video ? Config.AdsTestParam.INTERSTITIAL_VIDEO_POS_ID : Config.AdsTestParam.INTERSTITIAL_IMAGE_POS_ID;
        }
        return video ? Config.AdsParam.INTERSTITIAL_VIDEO_POS_ID : Config.AdsParam.INTERSTITIAL_IMAGE_POS_ID;
    }

    public static String getRewardVideoPosId() {
        return isTestAdPositionEnabled() ? Config.AdsTestParam.REWARD_VIDEO_POS_ID : Config.AdsParam.REWARD_VIDEO_POS_ID;
    }
}
