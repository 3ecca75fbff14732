/*
 * Robolectric tests of the network helpers against LocalServer: HttpUtils callbacks,
 * EventLogManager report bodies and its banner-show throttle, and ProtocolConfigManager's default
 * links and the remote entry that replaces them. Callback results are written into a blocking
 * queue as "ok …" or "error …" strings, so a test can wait for an answer from any thread.
 * LocalServer.awaitPost returns a matching post as its path, a space and the JSON body.
 */
package com.dalnezo.sdk.mgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalnezo.LocalServer;
import com.dalnezo.common.utils.HttpCallback;
import com.dalnezo.common.utils.HttpUtils;
import com.dalnezo.common.utils.SettingSp;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    /**
     * A blocking queue lets the test thread wait for callbacks that may arrive on another thread.
     */
    private final BlockingQueue<String> answers = new LinkedBlockingQueue<>();
    private final HttpCallback callback = new HttpCallback() {
        @Override
        public void onSuccess(String response) {
            answers.add("ok " + response);
        }

        @Override
        public void onError(String errorMsg) {
            answers.add("error " + errorMsg);
        }
    };

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
        LocalServer.posts.clear();
    }

    /**
     * Waits up to 5 s and returns null if no callback has arrived by then.
     */
    private String answer() throws InterruptedException {
        return answers.poll(5, TimeUnit.SECONDS);
    }

    /**
     * Cuts off the path before the first '{', leaving the JSON body. For example, "/echo
     * {\"a\":1}" becomes "{\"a\":1}".
     */
    private static String body(String post) {
        return post.substring(post.indexOf('{'));
    }

    @Test
    public void httpUtilsGivesA2xxBodyToSuccessAndAllElseToError() throws Exception {
        String local = "http://127.0.0.1:" + LocalServer.port;
        HttpUtils.sendPost(local + "/echo", new JSONObject().put("a", 1), callback);
        // LocalServer answers /echo with {"code":0}, and the posted JSON is echoed back in the
        // recorded post.
        assertEquals("ok {\"code\":0}", answer());
        assertEquals("/echo {\"a\":1}", LocalServer.awaitPost("/echo"));
        HttpUtils.sendGet(local + "/missing", callback);
        // A 404 reply goes to onError, with a message that ends in "HTTP 404".
        assertTrue(answer().matches("error .*HTTP 404"));
        // Nothing is expected to listen on port 1, so the connection fails and goes to onError.
        HttpUtils.sendGet("http://127.0.0.1:1/", callback);
        assertTrue(answer().startsWith("error "));
    }

    @Test
    public void eventLogPostsEachReportWithItsFields() throws Exception {
        EventLogManager log = EventLogManager.getInstance();
        // Polls up to 100 times at 50 ms intervals, about 5 s in all, until an OAID is set, so
        // that the login's who field is compared with a real id.
        for (int i = 0; i < 100 && UserManager.getInstance().getOaid().isEmpty(); i++) {
            Thread.sleep(50);
        }
        // The player id stored under login_player_id must show up as openId in the login context.
        SettingSp.getInstance().setStringValue("login_player_id", "player-7");
        log.reportLogin();
        JSONObject login = new JSONObject(body(LocalServer.awaitPost("\"what\":\"login\"")));
        assertEquals(UserManager.getInstance().getOaid(), login.getString("who"));
        assertEquals("player-7", login.getJSONObject("context").getString("openId"));
        assertTrue(login.getJSONObject("context").getString("osType").startsWith("Android "));

        log.reportMessageEvent("hello");
        JSONObject message = new JSONObject(body(LocalServer.awaitPost("/eventLog/v1/messageEvent", "hello")));
        assertEquals(SessionIdProvider.getSessionId(), message.getString("sid"));
        // The timestamp is in seconds and may differ from now by up to 5 s.
        assertEquals(System.currentTimeMillis() / 1000, message.getLong("timestamp"), 5);

        log.reportXPaySuccess(600);
        LocalServer.awaitPost("\"what\":\"xpay\"", "\"amount\":600");
        log.reportXAdInterstitialNativeError("native-id", "3");
        LocalServer.awaitPost("native-id", "interstitial_native", "\"adUnitErrorMsg\":\"3\"");
    }

    private static long throttledPosts() {
        return LocalServer.posts.stream().filter(post -> post.contains("throttled-id")).count();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void bannerShowsAreReportedAtMostOnceIn30Seconds() throws Exception {
        EventLogManager log = EventLogManager.getInstance();
        // lastShowTimes is a static map, hence field.get(null). Writing into it moves the time of
        // the last show without waiting in real time.
        Field field = EventLogManager.class.getDeclaredField("lastShowTimes");
        field.setAccessible(true);
        Map<String, Long> lastShowTimes = (Map<String, Long>) field.get(null);
        log.reportXAdBannerTemplateShow("throttled-id");
        LocalServer.awaitPost("throttled-id");
        // A last show 29000 ms ago is inside the 30 s window, so the second report is dropped.
        // Since no post is expected, the test waits a fixed 500 ms and then counts.
        lastShowTimes.put("throttled-id", System.currentTimeMillis() - 29000);
        log.reportXAdBannerTemplateShow("throttled-id");
        Thread.sleep(500);
        assertEquals(1, throttledPosts());
        // 30500 ms ago is outside the window, so this report is posted, which makes two.
        lastShowTimes.put("throttled-id", System.currentTimeMillis() - 30500);
        log.reportXAdBannerTemplateShow("throttled-id");
        Thread.sleep(500);
        assertEquals(2, throttledPosts());
    }

    @Test
    public void protocolLinksFollowTheCpDefaultsUntilTheRemoteEntryLoads() throws Exception {
        ProtocolConfigManager config = ProtocolConfigManager.getInstance();
        // CP name YM selects that studio's default agreement, email and local privacy page.
        SettingSp.getInstance().setStringValue("game_cp_name", "YM");
        assertEquals("http://www.studio-beta.example/legal/UserAgreement.html", config.getUserAgreementUrl());
        assertEquals("support@studio-beta.example", config.getEmail());
        assertEquals("file:///android_asset/privacy_002.html", config.getLocalProtocolUrl("privacy"));

        // The remote entry whose key is YM replaces the agreement URL (url1) and the email. The
        // bare 5 after it in the array must not block the entry.
        LocalServer.config = "{\"protocols\":[{\"key\":\"YM\",\"url1\":\"https://remote/ua.html\",\"email\":\"r@x\"},5]}";
        config.loadProtocolConfig(null);
        // The load finishes in the background, so the test polls the email for up to 5 s.
        for (int i = 0; i < 100 && !config.getEmail().equals("r@x"); i++) {
            Thread.sleep(50);
        }
        assertEquals("r@x", config.getEmail());
        assertEquals("https://remote/ua.html", config.getUserAgreementUrl());
        // The entry has no privacy URL, so the privacy link keeps the YM default.
        assertEquals("http://www.studio-beta.example/legal/PrivacyPolicy.html", config.getPrivacyPolicyUrl());
        LocalServer.config = "{}";
    }
}
