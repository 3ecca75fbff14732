/*
 * Declares one callback that tells whether a reward video earned its reward.
 */
package com.dalnezo.sdk.ad.hw;

/**
 * 激励视频结果：每次请求回调一次
 */
public interface IRewardVideoAdRewardListener {
    void onReward(boolean isReward);
}
