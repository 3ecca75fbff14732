/*
 * Drives three HMS ad formats from one eagerly built singleton: each show method builds a fresh ad
 * object for a position id from SdkParams, attaches a listener and loads it. Listener callbacks
 * report to EventLogManager and raise per-format counters that getAdFrequency reads back. Only one
 * banner lives at a time, held in bannerView; the interstitial and reward objects are held only by
 * locals that their listeners capture.
 */
package com.dalnezo.sdk.ad;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalnezo.Config;
import com.dalnezo.common.utils.LogUtil;
import com.dalnezo.sdk.ad.hw.IRewardVideoAdRewardListener;
import com.dalnezo.sdk.mgr.EventLogManager;
import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.InterstitialAd;
import com.huawei.hms.ads.banner.BannerView;
import com.huawei.hms.ads.reward.Reward;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdLoadListener;
import com.huawei.hms.ads.reward.RewardAdStatusListener;
import com.legendary.SdkParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HMS 广告：横幅、插屏、激励视频。Shows, clicks and failures go to EventLogManager; the shows of
 * this run are counted by kind. Call on the UI thread.
 */
public class AdManager {
    private static final AdManager instance = new AdManager();

    /**
     * The banner now on screen, or null; pause, resume and close act on it.
     */
    private BannerView bannerView;
    /**
     * Plain int counters for this process only, starting again at 0 with each run.
     */
    private int bannerShown;
    private int interstitialShown;
    private int videoShown;

    public static AdManager getInstance() {
        return instance;
    }

    public boolean enableEventLog() {
        return Config.UnionParam.ENABLE_AD_MANAGER;
    }

    /**
     * Replaces the banner shown before, if any, with a new one at the given gravity.
     */
    public void showBannerAd(Activity activity, int gravity) {
        // Closing first keeps a single banner: the old view is removed and destroyed before
        // bannerView is overwritten.
        closeBannerAd();
        // Captured final so every callback reports against the id this banner was loaded with.
        final String posId = SdkParams.getBannerPosId();
        bannerView = new BannerView(activity);
        bannerView.setAdId(posId);
        bannerView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Counted on each onAdLoaded, so the figure counts loads, not calls to
                // showBannerAd.
                bannerShown++;
                EventLogManager.getInstance().reportXAdBannerTemplateShow(posId);
            }

            @Override
            public void onAdFailed(int errorCode) {
                EventLogManager.getInstance().reportXAdBannerTemplateError(posId, String.valueOf(errorCode));
            }

            @Override
            public void onAdClicked() {
                EventLogManager.getInstance().reportXAdBannerTemplateClick(posId);
            }
        });
        // The content root is a FrameLayout, so the gravity places the full-width banner on top of
        // the game view; Gravity.BOTTOM, for instance, lays it along the bottom edge.
        activity.addContentView(bannerView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        bannerView.loadAd(new AdParam.Builder().build());
    }

    public void closeBannerAd() {
        if (bannerView != null) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
            bannerView.destroy();
            // Cleared so pause, resume and a later close skip the destroyed view.
            bannerView = null;
        }
    }

    public void resumeBannerAd() {
        if (bannerView != null) {
            bannerView.resume();
        }
    }

    public void pauseBannerAd() {
        if (bannerView != null) {
            bannerView.pause();
        }
    }

    public void showInterstitialAd(final Activity activity, String style) {
        // Only the exact style "video" picks the video position; any other value, null included,
        // gets the image one.
        final String posId = SdkParams.getInterstitialPosId("video".equals(style));
        final InterstitialAd interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdId(posId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Shown as soon as it loads, with no separate call from the game.
                interstitialAd.show(activity);
            }

            @Override
            public void onAdFailed(int errorCode) {
                EventLogManager.getInstance().reportXAdInterstitialTemplateError(posId, String.valueOf(errorCode));
            }

            @Override
            public void onAdOpened() {
                // Counted on open rather than on load, so an ad that loads but never opens adds
                // nothing.
                interstitialShown++;
                EventLogManager.getInstance().reportXAdInterstitialTemplateShow(posId);
            }

            @Override
            public void onAdClicked() {
                EventLogManager.getInstance().reportXAdInterstitialTemplateClick(posId);
            }
        });
        interstitialAd.loadAd(new AdParam.Builder().build());
    }

    /**
     * The listener is answered once: true when rewarded, false when the ad fails or closes first.
     */
    public void showRewardVideoAd(final Activity activity, final IRewardVideoAdRewardListener listener) {
        final String posId = SdkParams.getRewardVideoPosId();
        final RewardAd rewardAd = new RewardAd(activity, posId);
        rewardAd.loadAd(new AdParam.Builder().build(), new RewardAdLoadListener() {
            @Override
            public void onRewardedLoaded() {
                rewardAd.show(activity, new RewardAdStatusListener() {
                    // Per-show guard so the listener hears once even when several of the callbacks
                    // below fire. Example: onRewarded then onRewardAdClosed delivers true and
                    // drops the later false; a close with no reward delivers false.
                    private boolean answered;

                    private void answer(boolean isReward) {
                        if (!answered) {
                            answered = true;
                            listener.onReward(isReward);
                        }
                    }

                    @Override
                    public void onRewardAdOpened() {
                        videoShown++;
                        EventLogManager.getInstance().reportXAdVideoShow(posId);
                    }

                    @Override
                    public void onRewarded(Reward reward) {
                        answer(true);
                    }

                    @Override
                    public void onRewardAdClosed() {
                        answer(false);
                    }

                    @Override
                    public void onRewardAdFailedToShow(int errorCode) {
                        EventLogManager.getInstance().reportXAdVideoShowError(posId, String.valueOf(errorCode));
                        answer(false);
                    }
                });
            }

            @Override
            public void onRewardAdFailedToLoad(int errorCode) {
                EventLogManager.getInstance().reportXAdVideoShowError(posId, String.valueOf(errorCode));
                // A failed load never reaches show, so this direct call is the only answer the
                // listener gets for the request.
                listener.onReward(false);
            }
        });
    }

    /**
     * 本次运行已展示的广告次数
     */
    public JSONObject getAdFrequency() {
        // Example result: {"banner":2,"interstitial":0,"video":1} after two banner loads and one
        // opened video.
        JSONObject frequency = new JSONObject();
        try {
            frequency.put("banner", bannerShown);
            frequency.put("interstitial", interstitialShown);
            frequency.put("video", videoShown);
        } catch (JSONException e) {
            LogUtil.e("C7SDK@AdManager", e.getMessage());
        }
        return frequency;
    }
}
