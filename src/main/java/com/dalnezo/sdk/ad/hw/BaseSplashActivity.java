/*
 * Gives splash subclasses ready-made HMS callbacks: the display listener only logs, while the load
 * listener and the main-thread timeout handler both lead into the subclass's jump(). Subclasses
 * supply jump() as the single exit shared by load failure, dismissal and timeout.
 */
package com.dalnezo.sdk.ad.hw;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dalnezo.common.utils.LogUtil;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.splash.SplashAdDisplayListener;
import com.huawei.hms.ads.splash.SplashView;

/**
 * HMS 开屏广告基类：广告关闭、加载失败或超时(1001)时调用 jump()
 */
public abstract class BaseSplashActivity extends Activity {
    private static final String TAG = "C7SDK@BaseSplashActivity";

    protected SplashView splashView;
    protected boolean hasPaused = false;
    /**
     * Built once per activity instance, when its fields are set up.
     */
    protected AdParam adParam = new AdParam.Builder().build();

    protected SplashAdDisplayListener adDisplayListener = new SplashAdDisplayListener() {
        @Override
        public void onAdShowed() {
            LogUtil.i(TAG, "SplashAdDisplayListener onAdShowed.");
        }

        @Override
        public void onAdClick() {
            LogUtil.i(TAG, "SplashAdDisplayListener onAdClick.");
        }
    };

    protected SplashView.SplashAdLoadListener splashAdLoadListener = new SplashView.SplashAdLoadListener() {
        @Override
        public void onAdLoaded() {
            LogUtil.i(TAG, "SplashAdLoadListener onAdLoaded.");
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            LogUtil.e(TAG, "SplashAdLoadListener onAdFailedToLoad, errorCode: " + errorCode);
            jump();
        }

        @Override
        public void onAdDismissed() {
            LogUtil.i(TAG, "SplashAdLoadListener onAdDismissed.");
            jump();
        }
    };

    /**
     * Bound to the main looper, so the timeout's jump() runs on the UI thread whichever thread
     * sends the message.
     */
    protected Handler timeoutHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1001) {
                LogUtil.i(TAG, "splash ad timeout");
                jump();
            }
            // Returning true marks every message as handled, including ones other than 1001, which
            // are ignored.
            return true;
        }
    });

    /**
     * Reached from load failure, dismissal and the 1001 timeout alike.
     */
    protected abstract void jump();
}
