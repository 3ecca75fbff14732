/*
 * Splash screen that first checks whether the user has agreed to the privacy protocol: if not, it
 * opens ProtocolActivity and finishes; if so, it loads a Huawei SplashView ad. loadAd sets up the
 * view, picks a slogan by the declared orientation, loads either the test or the configured
 * position ID and arms a 10-second message 1001 on the inherited timeoutHandler. jump opens the
 * class named by SdkParams.getSplashNextActivity and schedules finish; the inherited hasPaused
 * flag lets it run once until onRestart clears the flag. onStop cancels the pending timeout
 * message and blocks jump.
 */
package com.dalnezo.activity.splash;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.hms.ads.splash.SplashView;
import com.legendary.SdkParams;
import com.dalnezo.Config;
import com.dalnezo.common.utils.LogUtil;
import com.dalnezo.common.utils.SharedInfoService;
import com.dalnezo.common.utils.protocol.ProtocolActivity;
import com.dalnezo.sdk.ad.hw.BaseSplashActivity;
import com.dalnezo.sdk.channel.huawei.unionads.R;
import com.dalnezo.sdk.mgr.EventLogManager;

public class SplashActivity extends BaseSplashActivity {
    Handler uiHandler;
    RelativeLayout logoArea;

    /**
     * 获取屏幕方向
     */
    private int getScreenOrientation() {
        int screenOrientation;
        try {
            // Reads the orientation declared for this activity in the manifest (an ActivityInfo
            // value), not the device's current orientation.
            screenOrientation = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA).screenOrientation;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("C7SDK@SplashActivity", e.getMessage());
            // Falls back to portrait, which takes the portrait branch in loadAd.
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        Log.i("C7SDK@SplashActivity", "SplashActivity Orientation->" + screenOrientation);
        return screenOrientation;
    }

    //初始化协议弹框
    private void checkProtocol() {
        // Both flags are reset on every launch, before the agreement check.
        final SharedInfoService instance = SharedInfoService.getInstance(this);
        instance.setIsFirstShowProtocol(true);
        instance.setOpenCheckPermission(false);
        if (!instance.getIsAgreeProtocol()) {
            LogUtil.i("C7SDK@SplashActivity", "->init protocol<-");

            Intent intent = new Intent(this, ProtocolActivity.class);
            // The protocol screen is told not to demand permissions.
            intent.putExtra("isRequiredPermission", false);
            startActivity(intent);
            // Finishing removes the splash screen from the back stack, so backing out of the
            // protocol screen does not return here.
            finish();
        } else {
            Log.i("LOG", "用户同意了隐私政策");
            // The flag is read again only for the log line and the reported event.
            boolean isAgreeProtocol = instance.getIsAgreeProtocol();
            LogUtil.i("C7SDK@SplashActivity", "IsAgreeProtocol-2->" + isAgreeProtocol);
            EventLogManager.getInstance().reportMessageEvent("SplashActivity IsAgreeProtocol-2->" + isAgreeProtocol);
            loadAd();
        }
    }

    /**
     * 判断是否处在分屏模式
     */
    @TargetApi(Build.VERSION_CODES.N)
    private boolean isMultiWindow() {
        // isInMultiWindowMode exists only from API 24, so older devices always get false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode();
    }

    @Override
    protected void jump() {
        // The first call sets the flag and navigates; later calls do nothing until onRestart or a
        // reset clears it. If no class name is set, the method returns with the flag already set,
        // so nothing is started and finish is not scheduled.
        if (!hasPaused) {
            hasPaused = true;
            LogUtil.i("C7SDK@SplashActivity", "jump into application");
            String className = SdkParams.getSplashNextActivity();
            if (TextUtils.isEmpty(className)) {
                LogUtil.e("C7SDK@SplashActivity", "SPLASH_NEXT_ACTIVITY Param Not Configured");
                return;
            }
            try {
                // The next screen is loaded by its fully qualified class name; a missing class is
                // only logged, and finish is still scheduled below.
                Intent intent = new Intent(this, Class.forName(className));
                startActivity(intent);
            } catch (ClassNotFoundException e) {
                LogUtil.e("C7SDK@SplashActivity", e.getMessage());
            }

            // finish waits 300 ms after the next activity is started; onDestroy removes the
            // runnable if the activity goes away first.
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 300);
        }
    }

    public void loadAd() {
        LogUtil.i("C7SDK@SplashActivity", "Start to load ad");
        // 获取开屏广告view
        splashView = findViewById(R.id.splash_ad_view);
        // 设置开屏广告展示事件监听器
        splashView.setAdDisplayListener(adDisplayListener);
        // 配置应用Logo
        splashView.setLogo(findViewById(R.id.logo_area));
        splashView.setLogoResId(R.mipmap.app_icon);
        // 配置App名称
        splashView.setMediaNameResId(R.string.app_name);
        splashView.setAudioFocusType(1);

        logoArea = findViewById(R.id.logo_area);
        boolean testAd = SdkParams.isTestAdPositionEnabled();
        String splashPosId = SdkParams.getSplashPosId();

        //设置横竖屏
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        // The value is compared against Configuration.ORIENTATION_PORTRAIT (1), which equals
        // ActivityInfo.SCREEN_ORIENTATION_PORTRAIT; a declared landscape (0) or any other value
        // takes the default branch.
        int currentOrientation = getScreenOrientation();

        //根据屏幕方向设置不同的Slogan
        switch (currentOrientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                splashView.setSloganResId(R.drawable.default_slogan);
                logoArea.setVisibility(View.VISIBLE);

                break;
            default:
                splashView.setSloganResId(R.drawable.default_slogan_landscape);
                // The logo area is hidden but still takes up its space in landscape.
                logoArea.setVisibility(View.INVISIBLE);
                break;
        }

        // When test positions are enabled, the test splash ID replaces the one from SdkParams,
        // whatever that holds.
        splashView.load(testAd ? Config.AdsTestParam.SPLASH_POS_ID : splashPosId,
                currentOrientation, adParam, splashAdLoadListener);
        splashView.setVisibility(View.VISIBLE);
        // Removing before sending keeps only one timeout pending, due 10000 ms from this load.
        timeoutHandler.removeMessages(1001);
        timeoutHandler.sendEmptyMessageDelayed(1001, 10000L);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Entering split screen, or changing configuration while in it, skips the ad and moves on.
        if (isMultiWindow()) {
            jump();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        uiHandler = new Handler(Looper.getMainLooper());
        checkProtocol();
    }

    @Override
    protected void onDestroy() {
        Log.i("C7SDK@SplashActivity", "SplashActivity onDestroy.");
        super.onDestroy();
        // splashView stays null when the protocol path was taken and loadAd never ran.
        if (splashView != null) {
            splashView.destroyView();
        }
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onPause() {
        Log.i("C7SDK@SplashActivity", "SplashActivity onPause.");
        super.onPause();
        if (splashView != null) {
            splashView.pauseView();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from the background clears the guard and moves on at once instead of showing
        // the ad again.
        hasPaused = false;
        jump();
    }

    @Override
    protected void onResume() {
        Log.i("C7SDK@SplashActivity", "SplashActivity onResume.");
        super.onResume();
        if (splashView != null) {
            splashView.resumeView();
        }
    }

    @Override
    protected void onStop() {
        // Cancelling the timeout and setting the guard keep jump from firing while the screen is
        // not visible.
        timeoutHandler.removeMessages(1001);
        hasPaused = true;
        super.onStop();
    }

}
