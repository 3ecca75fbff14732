/*
 * Abstract Cocos2d-x activity that passes its lifecycle callbacks and activity results on to
 * C7SDK, and offers public static methods that give the game script access to ads, vibration,
 * quitting, channel and ad-frequency data. The static methods that need a Context or the GL thread
 * use mActivity, which onCreate sets, so they depend on an instance having been created first.
 * Reward-video results come back through an SDK listener, are moved onto the GL thread and become
 * JavaScript global calls. The back key goes through dispatchKeyEvent to quit, while onKeyDown
 * consumes it so the activity is not finished by default.
 */
package com.dalnezo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;

import com.legendary.C7SDK;
import com.dalnezo.Config;
import com.dalnezo.analytics.UMengAnalytics;
import com.dalnezo.common.utils.LogUtil;
import com.dalnezo.sdk.ad.hw.IRewardVideoAdRewardListener;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * C7 SDK交互类
 */

public abstract class YMBridgeActivity extends Cocos2dxActivity {

    private static final String TAG = YMBridgeActivity.class.getSimpleName();

    /**
     * Holds the most recently created instance; quit, getChannel and the reward callback all read
     * it.
     */
    public static YMBridgeActivity mActivity;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any SDK call so that static helpers reached during those calls already see
        // this instance.
        mActivity = this;
        C7SDK.onCreate(this);

        C7SDK.showFloatMenu(this, 220f);
        showBannerAd();
    }


    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.i(TAG, "onResume");
        C7SDK.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.i(TAG, "onPause");
        C7SDK.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Unlike the other callbacks, the SDK is notified before super, while the activity is not
        // yet torn down.
        C7SDK.onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        C7SDK.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first ACTION_DOWN of a press calls quit; holding the key sends repeats with a
        // count above 0, which do not call it again, and the event still goes on to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            quit();
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming BACK and HOME here stops the default back handling from finishing the
        // activity, so leaving goes only through the quit flow above.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 显示普通横幅广告
     */
    public static void showBannerAd(String position) {
        // The match is exact and case-sensitive: "TOP" uses Gravity.TOP, and any other value, such
        // as "BOTTOM" or "top", uses the SDK's default placement; a null position throws here.
        if (position.equals("TOP")) {
            C7SDK.showBannerAd(Gravity.TOP);
        } else {
            C7SDK.showBannerAd();
        }
    }

    public static void showBannerAd(){
        showBannerAd("BOTTOM");
    }

    /**
     * 关闭主 Banner 广告
     */
    public static void closeBannerAd() {
        C7SDK.closeBannerAd();
    }

    /**
     * 展示插屏广告
     *
     * @param posId     广告id
     * @param style     广告种类
     */
    public static void showInterstitialAd(String posId ,String style) {
        // Only style reaches the SDK; posId is accepted but not passed on.
        C7SDK.showInterstitialAd(style);
    }

    public static void showInterstitialAd(String posId){
        showInterstitialAd(posId , "");
    }

    public static void showInterstitialAd(int posId) {
        // An int ID is turned into its decimal text, so 3 becomes "3" with an empty style.
        showInterstitialAd(String.valueOf(posId) , "");
    }

    public static void showInterstitialAd() {
        showInterstitialAd("0","");
    }

    /**
     * 展示激励视频广告
     * @param posId 广告id
     * @param style 广告种类
     */
    public static void showRewardVideoAd(String posId , String style) {
        // The SDK call gets only the listener; posId and style are not passed on.
        C7SDK.showRewardVideoAd(new IRewardVideoAdRewardListener() {
            @Override
            public void onReward(final boolean isReward) {
                // The script bridge must be called on the Cocos GL thread, while the SDK reports
                // on its own thread, so the result is posted there.
                mActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isReward){
                            // %b formats the flag, so a reward gives OnRewardVideoSuccess(true)
                            // and a failure gives OnRewardVideoFail(false).
                            Cocos2dxJavascriptJavaBridge.evalString(String.format("OnRewardVideoSuccess(%b)", isReward));
                        }else {
                            Cocos2dxJavascriptJavaBridge.evalString(String.format("OnRewardVideoFail(%b)", isReward));
                        }
                    }
                });
            }
        });
    }

    /**
     * 展示激励视频广告
     * @param posId 广告id
     */
    public static void showRewardVideoAd(String posId){
        showRewardVideoAd(posId , "");
    }
    public static void showRewardVideoAd(int posId) {
        showRewardVideoAd(String.valueOf(posId) , "");
    }

    public static void showRewardVideoAd() {
        showRewardVideoAd("0" , "");
    }


    public static String firstOpen(){
        return "DF";
    }

    /**
     * 短震动
     */
    public static void vibrateShort(){
        // 15 ms for the short pulse, against 400 ms for vibrateLong.
        vibratorShow(15);
    }

    /**
     * 长震动
     */
    public static void vibrateLong(){
        vibratorShow(400);
    }

    /**
     * 震动
     * @param milliseconds 震动时长毫秒
     */
    private static void vibratorShow(long milliseconds){
        C7SDK.vibratorShow(milliseconds);
    }

    /**
     * 退出游戏
     */
    public static void quit() {
        // Relies on mActivity, so it needs onCreate to have run at least once.
        C7SDK.exitGame(mActivity);
    }

    /**
     * 上报事件接口（当前不做任何处理）
     * @param eventId
     */
    public static void reportEvent(String eventId) {
    }

    public static boolean enableGameLog() {
        return Config.GameParam.ENABLE_LOG ;
    }


    public static String getAdFrequency(){
        // Returns the string form of whatever object the SDK reports.
        return C7SDK.getAdFrequency().toString();
    }


    public static String getChannel(){
        return UMengAnalytics.getChannel(mActivity);
    }

    /**
     * 显示扩展对话框
     * @param text 客户端抛出来的数据
     */
    public static void showExtDialog(String text){
        C7SDK.showExtDialog(text);
    }
}
