/*
 * Robolectric tests that drive the game activity, AppActivity, and the static YMBridgeActivity
 * calls the script makes. They check where the banner sits in the content view, the per-kind
 * counters in the getAdFrequency() JSON, and the last script line logged under the
 * Cocos2dxJavascriptJavaBridge tag. They also check the reports that reach LocalServer. Work
 * posted to the main looper runs only when idle() drains it, so every step that posts something is
 * followed by idle() before its result is asserted.
 */
package com.dalnezo.activity;

import static com.dalnezo.StartApp.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalnezo.Config;
import com.dalnezo.LocalServer;
import com.dalnezo.sdk.mgr.ProtocolConfigManager;
import com.huawei.hms.ads.banner.BannerView;

import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    private AppActivity game;

    @Before
    public void setUp() throws Exception {
        // LocalServer.posts is emptied before the activity is built, so posts sent during
        // start-up, such as enter_game, are the only ones a test can find.
        LocalServer.start();
        LocalServer.posts.clear();
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ViewGroup content() {
        return game.findViewById(android.R.id.content);
    }

    /**
     * Scans the direct children of the content view for a BannerView and fails if there are two.
     * Returns that banner's FrameLayout gravity, or -1 when no banner is attached. For example,
     * after showBannerAd("TOP") it returns Gravity.TOP.
     */
    private int bannerGravity() {
        BannerView found = null;
        for (int i = 0; i < content().getChildCount(); i++) {
            if (content().getChildAt(i) instanceof BannerView) {
                assertNull("one banner at a time", found);
                found = (BannerView) content().getChildAt(i);
            }
        }
        return found == null ? -1 : ((FrameLayout.LayoutParams) found.getLayoutParams()).gravity;
    }

    /**
     * getInt throws a JSONException if the JSON has no key for kind, so a counter that is missing
     * fails the test instead of reading as zero.
     */
    private static int shown(String kind) throws Exception {
        return new JSONObject(YMBridgeActivity.getAdFrequency()).getInt(kind);
    }

    /**
     * Assumes at least one line has been logged under the bridge tag, and returns only the newest.
     */
    private static String lastScript() {
        List<ShadowLog.LogItem> scripts = ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge");
        return scripts.get(scripts.size() - 1).msg;
    }

    @Test
    public void gameStartReportsEnterGameAndShowsTheBottomBanner() throws Exception {
        // The activity's start-up in setUp is expected to post this report, and the banner to be
        // at the bottom by default.
        LocalServer.awaitPost("/track/hw/v1/report", "\"what\":\"enter_game\"");
        assertEquals(Gravity.BOTTOM, bannerGravity());
    }

    @Test
    public void bannerAtTopOrBottomThenClosed() throws Exception {
        int before = shown("banner");
        YMBridgeActivity.showBannerAd("TOP");
        idle();
        assertEquals(Gravity.TOP, bannerGravity());
        // "LEFT" is not a supported position, so the banner falls back to the bottom. The old
        // banner must be replaced, because bannerGravity() fails on two.
        YMBridgeActivity.showBannerAd("LEFT");
        idle();
        assertEquals(Gravity.BOTTOM, bannerGravity());
        // Each show counts, even when it replaces a banner, so two shows give before + 2.
        assertEquals(before + 2, shown("banner"));
        YMBridgeActivity.closeBannerAd();
        // This is asserted without idle(), so the banner has to leave the view tree during the
        // closeBannerAd() call itself.
        assertEquals(-1, bannerGravity());
    }

    @Test
    public void interstitialIsShownCountedAndReported() throws Exception {
        int before = shown("interstitial");
        YMBridgeActivity.showInterstitialAd("0", "video");
        idle();
        assertEquals(before + 1, shown("interstitial"));
        // The report must carry the interstitial video position id, the interstitial_template type
        // and a show event.
        LocalServer.awaitPost(Config.AdsParam.INTERSTITIAL_VIDEO_POS_ID, "interstitial_template", "\"show\"");
    }

    @Test
    public void rewardVideoAnswersTheScriptAndFailsWithoutNetwork() throws Exception {
        int before = shown("video");
        YMBridgeActivity.showRewardVideoAd();
        idle();
        assertEquals("OnRewardVideoSuccess(true)", lastScript());
        assertEquals(before + 1, shown("video"));
        LocalServer.awaitPost(Config.AdsParam.REWARD_VIDEO_POS_ID, "\"video\"", "\"show\"");

        // With no active network, the stub's RewardAd load fails with
        // AdParam.ErrorCode.NETWORK_ERROR, which is 2. The script is then answered
        // OnRewardVideoFail(false), and the error report carries adUnitErrorMsg "2".
        shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        YMBridgeActivity.showRewardVideoAd(7);
        idle();
        assertEquals("OnRewardVideoFail(false)", lastScript());
        LocalServer.awaitPost("\"video\"", "\"error\"", "\"adUnitErrorMsg\":\"2\"");
    }

    @Test
    public void vibratesShortAndLong() {
        ShadowVibrator vibrator = shadowOf((Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE));
        YMBridgeActivity.vibrateShort();
        // getMilliseconds() holds the duration of the latest vibrate call, so the two calls are
        // checked one after the other: 15 ms, then 400 ms.
        assertEquals(15, vibrator.getMilliseconds());
        YMBridgeActivity.vibrateLong();
        assertEquals(400, vibrator.getMilliseconds());
    }

    @Test
    public void backAsksToQuitCancelStaysConfirmReportsAndFinishes() throws Exception {
        // The test sends both the down and the up event of a back press, so the activity receives
        // a complete press.
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // Cancelling leaves the game running. quit() then opens the same quit dialog, and only
        // confirming it finishes the activity and posts exit_game.
        assertFalse(game.isFinishing());

        YMBridgeActivity.quit();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(game.isFinishing());
        LocalServer.awaitPost("\"what\":\"exit_game\"");
    }

    @Test
    public void channelFromManifestAndExtDialogShowsTheText() {
        assertEquals("huawei", YMBridgeActivity.getChannel());
        YMBridgeActivity.showExtDialog("来自游戏的内容");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog text must match the string passed from the script exactly.
        assertEquals("来自游戏的内容", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void floatMenuOffersAgreementPolicyAndEmail() {
        // find looks up the floating menu in the content view by its text. Its top margin is 220
        // pixels.
        View menu = find(content(), "菜单");
        assertEquals(220, ((FrameLayout.LayoutParams) menu.getLayoutParams()).topMargin);
        menu.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog title is the fixed label followed by the configured support email.
        assertEquals("客服邮箱：" + ProtocolConfigManager.getInstance().getEmail(), shadowOf(dialog).getTitle().toString());
        // List item 1 opens the privacy policy, and its URL comes back as the data of the started
        // intent.
        dialog.getListView().performItemClick(null, 1, 1);
        assertEquals(ProtocolConfigManager.getInstance().getPrivacyPolicyUrl(),
                shadowOf(game).getNextStartedActivity().getDataString());
    }
}
