/*
 * Robolectric tests of the launch flow. Without a stored agreement, SplashActivity finishes and
 * hands over to ProtocolActivity. With one, it shows the splash ad and jumps to
 * Config.GameParam.SPLASH_NEXT_ACTIVITY, and SplashLogoActivity later opens AppActivity. Time is
 * moved only by runFor(), which idles the main looper over a span of virtual time, so scheduled
 * jumps fire at exact points. nextStarted() removes each started intent as it reads it, so a null
 * afterwards proves that nothing else was started.
 */
package com.dalnezo.activity.splash;

import static com.dalnezo.StartApp.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.dalnezo.Config;
import com.dalnezo.LocalServer;
import com.dalnezo.common.utils.SharedInfoService;
import com.dalnezo.common.utils.protocol.ProtocolActivity;
import com.dalnezo.sdk.mgr.ProtocolConfigManager;

import java.time.Duration;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
        LocalServer.posts.clear();
    }

    /**
     * The agreement flag is written before the activity is built, because the splash reads it
     * while it is set up.
     */
    private ActivityController<SplashActivity> launch(boolean agreed) {
        SharedInfoService.getInstance(app).setIsAgreeProtocol(agreed);
        return Robolectric.buildActivity(SplashActivity.class).setup();
    }

    private static void runFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Gives the class name for an explicit intent and the data string for a link intent, or null
     * when nothing is queued. Reading an intent takes it off the queue.
     */
    private String nextStarted() {
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent() == null ? next.getDataString() : next.getComponent().getClassName();
    }

    /**
     * Robolectric does not launch started activities by itself, so after checking that
     * ProtocolActivity was requested, the test builds that activity directly.
     */
    private ProtocolActivity firstLaunchAgreementScreen() {
        assertTrue(launch(false).get().isFinishing());
        assertEquals(ProtocolActivity.class.getName(), nextStarted());
        return Robolectric.buildActivity(ProtocolActivity.class).setup().get();
    }

    @Test
    public void agreementLinksThenAgreeStoresItAndOpensTheSplashAgain() {
        ProtocolActivity protocol = firstLaunchAgreementScreen();
        // Each link click must start a view intent whose data is the URL from
        // ProtocolConfigManager.
        find(protocol.getWindow().getDecorView(), "《用户协议》").performClick();
        assertEquals(ProtocolConfigManager.getInstance().getUserAgreementUrl(), nextStarted());
        find(protocol.getWindow().getDecorView(), "《隐私政策》").performClick();
        assertEquals(ProtocolConfigManager.getInstance().getPrivacyPolicyUrl(), nextStarted());
        // Agreeing stores the flag, reopens the splash and finishes the agreement screen.
        find(protocol.getWindow().getDecorView(), "同意").performClick();
        assertTrue(SharedInfoService.getInstance(app).getIsAgreeProtocol());
        assertEquals(SplashActivity.class.getName(), nextStarted());
        assertTrue(protocol.isFinishing());
    }

    @Test
    public void disagreeLeavesWithoutStoringTheAgreement() {
        ProtocolActivity protocol = firstLaunchAgreementScreen();
        // Disagreeing only finishes the screen. It starts nothing and leaves the stored flag
        // false.
        find(protocol.getWindow().getDecorView(), "不同意").performClick();
        assertTrue(protocol.isFinishing());
        assertNull(nextStarted());
        assertFalse(SharedInfoService.getInstance(app).getIsAgreeProtocol());
    }

    @Test
    public void splashAdShowsThenJumpsOnceToTheLogoScreen() throws Exception {
        ActivityController<SplashActivity> splash = launch(true);
        // The splash must log its agreement check as a message event before the ad shows.
        LocalServer.awaitPost("/eventLog/v1/messageEvent", "SplashActivity IsAgreeProtocol-2->true");
        // The jump is due between 2000 and 3000 ms, which matches the 3000 ms display of the stub
        // splash ad.
        runFor(2000);
        assertNull(nextStarted());
        runFor(1000);
        assertEquals(Config.GameParam.SPLASH_NEXT_ACTIVITY, nextStarted());
        // A further 12 s with no new intent shows that the jump happens only once, even after the
        // 10 s timeout seen in the paused test has passed.
        runFor(12000);
        assertNull(nextStarted());
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void stoppedSplashWaitsAndJumpsOnRestart() {
        ActivityController<SplashActivity> splash = launch(true);
        runFor(1000);
        // After 1 s of display the splash is stopped. 20 s without a jump shows that a stopped
        // splash does not jump, and restart() then jumps at once, with no idling.
        splash.pause().stop();
        runFor(20000);
        assertNull(nextStarted());
        splash.restart();
        assertEquals(Config.GameParam.SPLASH_NEXT_ACTIVITY, nextStarted());
        runFor(20000);
        assertNull(nextStarted());
    }

    @Test
    public void pausedSplashJumpsAtTheTenSecondTimeout() {
        ActivityController<SplashActivity> splash = launch(true);
        runFor(1000);
        splash.pause();
        // The jump comes between 9900 ms (1000 + 8900) and 10100 ms (9900 + 200) after launch,
        // which fits a 10 s timeout that runs on while the splash is paused.
        runFor(8900);
        assertNull(nextStarted());
        runFor(200);
        assertEquals(Config.GameParam.SPLASH_NEXT_ACTIVITY, nextStarted());
    }

    @Test
    public void failedAdLoadOrSplitScreenJumpsAtOnce() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the stub splash load fails on the main looper, and runFor(0) is
        // enough to run that answer and the jump.
        shadowOf(cm).setActiveNetworkInfo(null);
        launch(true);
        runFor(0);
        assertEquals(Config.GameParam.SPLASH_NEXT_ACTIVITY, nextStarted());

        SplashActivity splitScreen = launch(true).get();
        shadowOf(splitScreen).setInMultiWindowMode(true);
        // Entering multi-window mode and reporting the configuration change triggers the jump
        // without any idling.
        splitScreen.onConfigurationChanged(new Configuration());
        assertEquals(Config.GameParam.SPLASH_NEXT_ACTIVITY, nextStarted());
    }

    @Test
    public void logoScreenShowsCopyrightAndAgeThenOpensTheGame() {
        Activity logo = Robolectric.buildActivity(SplashLogoActivity.class).setup().get();
        for (String text : new String[]{Config.UnionParam.COPYRIGHT, Config.UnionParam.COPYRIGHT_SR, "12+"}) {
            assertTrue(text, find(logo.getWindow().getDecorView(), text) != null);
        }
        // The game is opened between 2900 and 3100 ms, and the logo screen finishes when it does.
        runFor(2900);
        assertNull(nextStarted());
        runFor(200);
        assertEquals(AppActivity.class.getName(), nextStarted());
        assertTrue(logo.isFinishing());
    }
}
