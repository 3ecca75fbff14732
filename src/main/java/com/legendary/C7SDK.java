/*
 * Static facade the game calls into. Lifecycle hooks pass through to AdManager's banner and
 * EventLogManager; onCreate stores the activity that later ad, dialog and vibration calls use, so
 * it must run before them. Ad calls are posted with runOnUiThread, while showFloatMenu builds
 * views on the calling thread and exitGame posts to the activity it is given.
 */
package com.legendary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.dalnezo.common.utils.protocol.ProtocolActivity;
import com.dalnezo.sdk.ad.AdManager;
import com.dalnezo.sdk.ad.hw.IRewardVideoAdRewardListener;
import com.dalnezo.sdk.mgr.EventLogManager;
import com.dalnezo.sdk.mgr.ProtocolConfigManager;

import org.json.JSONObject;

/**
 * C7 SDK 入口。The game activity is kept from onCreate; the game may call in from its GL thread,
 * so the work on views is handed to the UI thread.
 */
public class C7SDK {
    private static Activity sActivity;

    public static void onCreate(Activity activity) {
        sActivity = activity;
        // Stored before reporting; each later call replaces it, so the newest activity is the one
        // used.
        EventLogManager.getInstance().reportEnterGame();
    }

    public static void onResume(Activity activity) {
        // Acts on AdManager's current banner, if any, whatever activity is passed.
        AdManager.getInstance().resumeBannerAd();
    }

    public static void onPause(Activity activity) {
        AdManager.getInstance().pauseBannerAd();
    }

    public static void onDestroy(Activity activity) {
        AdManager.getInstance().closeBannerAd();
    }

    /**
     * Nothing in this SDK waits for an activity result.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * 悬浮菜单：用户协议、隐私政策与客服邮箱
     */
    public static void showFloatMenu(final Activity activity, float y) {
        // Builds views directly, so this call has to come from the UI thread.
        Button button = new Button(activity);
        button.setText("菜单");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // URLs and the email are read at tap time, so the dialog shows the config values
                // current at that moment.
                final ProtocolConfigManager config = ProtocolConfigManager.getInstance();
                new AlertDialog.Builder(activity)
                        .setTitle("客服邮箱：" + config.getEmail())
                        .setItems(new String[]{"用户协议", "隐私政策"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the tapped item's index: 0 opens the user agreement, 1
                                // the privacy policy.
                                ProtocolActivity.openUrl(activity, which == 0
                                        ? config.getUserAgreementUrl() : config.getPrivacyPolicyUrl());
                            }
                        })
                        .show();
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
        // Truncated to whole pixels: y = 120.7 gives a top margin of 120, measured from the
        // top-start corner.
        params.topMargin = (int) y;
        activity.addContentView(button, params);
    }

    public static void showBannerAd(final int gravity) {
        // runOnUiThread runs the task at once when already on the UI thread and queues it
        // otherwise, which meets AdManager's UI-thread rule.
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().showBannerAd(sActivity, gravity);
            }
        });
    }

    public static void showBannerAd() {
        showBannerAd(Gravity.BOTTOM);
    }

    public static void closeBannerAd() {
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().closeBannerAd();
            }
        });
    }

    public static void showInterstitialAd(final String style) {
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // style passes through untouched: "video" picks the video interstitial, anything
                // else the image one.
                AdManager.getInstance().showInterstitialAd(sActivity, style);
            }
        });
    }

    public static void showRewardVideoAd(final IRewardVideoAdRewardListener listener) {
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The listener hears back later, through AdManager's single-answer guard.
                AdManager.getInstance().showRewardVideoAd(sActivity, listener);
            }
        });
    }

    public static void vibratorShow(long milliseconds) {
        // Runs on the calling thread, unlike the ad calls; the length is in milliseconds.
        Vibrator vibrator = (Vibrator) sActivity.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(milliseconds);
    }

    /**
     * 退出确认：确定后上报 exit_game 并关闭游戏，取消则继续游戏
     */
    public static void exitGame(final Activity activity) {
        // Uses its own activity argument rather than sActivity, both for the post and for the
        // dialog.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The null listener on the cancel button means it only dismisses the dialog.
                new AlertDialog.Builder(activity)
                        .setMessage("确定要退出游戏吗？")
                        .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                EventLogManager.getInstance().reportExitGame();
                                activity.finish();
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
        });
    }

    public static JSONObject getAdFrequency() {
        // The same counters AdManager keeps, read directly without a hop to the UI thread.
        return AdManager.getInstance().getAdFrequency();
    }

    public static void showExtDialog(final String text) {
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A plain message with one button, which only dismisses.
                new AlertDialog.Builder(sActivity).setMessage(text).setPositiveButton("确定", null).show();
            }
        });
    }
}
