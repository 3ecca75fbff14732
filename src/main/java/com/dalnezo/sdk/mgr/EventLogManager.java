/*
 * Builds analytics events for game lifecycle, ad interactions, payments and free-form debug
 * messages, and posts each one as JSON through HttpUtils.sendPost with a callback that only logs
 * the outcome. init(Context) must create the singleton before getInstance() is used. Every report
 * method then checks that the context is present and that AdManager has event logging enabled
 * before it builds anything. Lifecycle and ad methods go through reportEvent, while
 * reportXPaySuccess and reportMessageEvent build their own bodies. Each body carries the oaid and
 * the stored login player id, and banner show events are throttled per ad unit through a shared
 * static map.
 */
package com.dalnezo.sdk.mgr;

import android.content.Context;
import android.text.TextUtils;

import com.dalnezo.common.utils.DateUtils;
import com.dalnezo.common.utils.HttpCallback;
import com.dalnezo.common.utils.HttpUtils;
import com.dalnezo.common.utils.LogUtil;
import com.dalnezo.common.utils.SDKUtils;
import com.dalnezo.common.utils.SettingSp;
import com.dalnezo.common.utils.Utils;
import com.dalnezo.sdk.ad.AdManager;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventLogManager {
    /**
     * Set once by init; getInstance throws until then.
     */
    private static EventLogManager instance;
    /**
     * Epoch milliseconds of the last reported banner show, keyed by ad unit id only, so native and
     * template banners with the same id share one window. It is static, lives for the process, and
     * keys are never removed.
     */
    private static Map<String, Long> lastShowTimes = new HashMap<>();
    /**
     * Context handed to init, used for package name, version code and screen size; each report
     * method returns early when it is null.
     */
    private Context context;

    private EventLogManager(Context context) {
        this.context = context;
    }

    /**
     * Builds a nested body. The top level holds who (the oaid), what (the event name) and when
     * (local time as yyyy-MM-dd HH:mm:ss). A context object holds app, user, ad-unit and device
     * fields and a millisecond timestamp; non-ad events pass empty strings for the ad fields.
     */
    private void reportEvent(String what, String adUnitId, String adUnitType, String adUnitAction, String adUnitErrorMsg) {
        if (context == null) {
            LogUtil.e("C7SDK@EventLogManager", "Context is null");
            return;
        }

        // Checked on every call rather than once at init.
        if (!AdManager.getInstance().enableEventLog()) {
            LogUtil.e("C7SDK@EventLogManager", "ReportEvent EventLog Closed");
            return;
        }

        // Looked up on every call rather than cached in this class.
        String oaid = getOaid();
        String openId = getLoginPlayerId();

        JSONObject reportJsonObj = new JSONObject();
        JSONObject contextJsonObj = new JSONObject();

        try {
            reportJsonObj.put("who", oaid);
            reportJsonObj.put("what", what);
            reportJsonObj.put("when", DateUtils.date2Str(new Date(), "yyyy-MM-dd HH:mm:ss"));

            contextJsonObj.put("pkgName", SDKUtils.getPackageName(context));
            contextJsonObj.put("oaid", oaid);
            contextJsonObj.put("openId", openId);

            contextJsonObj.put("adUnitId", adUnitId);
            contextJsonObj.put("adUnitType", adUnitType);
            contextJsonObj.put("adUnitAction", adUnitAction);
            contextJsonObj.put("adUnitErrorMsg", adUnitErrorMsg);

            // Device fields default to empty strings and zero so every event carries the same
            // keys; only login and enter_game fill them in, e.g. an exit_game event sends brand ""
            // and screenWidth 0.
            String osType = "";
            String brand = "";
            String model = "";
            int screenWidth = 0;
            int screenHeight = 0;

            // what always comes from a string literal in the public methods, so it is never null
            // here.
            if (what.equals("login") || what.equals("enter_game")) {
                osType = "Android " + Utils.getSystemVersion();
                brand = Utils.getDeviceBrand();
                model = Utils.getSystemModel();
                screenWidth = Utils.getScreenWidth(context);
                screenHeight = Utils.getScreenHeight(context);
            }

            contextJsonObj.put("osType", osType);
            contextJsonObj.put("brand", brand);
            contextJsonObj.put("model", model);
            contextJsonObj.put("screenWidth", screenWidth);
            contextJsonObj.put("screenHeight", screenHeight);
            contextJsonObj.put("appVersionCode", SDKUtils.getVersionCode(context));

            // Wall-clock milliseconds, unlike reportMessageEvent, which sends seconds.
            contextJsonObj.put("timestamp", System.currentTimeMillis());
            reportJsonObj.put("context", contextJsonObj);

            LogUtil.i("C7SDK@EventLogManager", reportJsonObj.toString());
        } catch (JSONException e) {
            LogUtil.e("C7SDK@EventLogManager", e.getMessage());
        }

        // The post comes after the try block, so if a put throws, the body sent holds only the
        // fields added before it.
        HttpUtils.sendPost("https://log.studio-alpha.example/track/hw/v1/report", reportJsonObj, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtil.i("C7SDK@EventLogManager", response);
            }

            @Override
            public void onError(String errorMsg) {
                LogUtil.e("C7SDK@EventLogManager", errorMsg);
            }
        });
    }

    /**
     * Reads the id saved under login_player_id, or an empty string if none was stored.
     */
    private String getLoginPlayerId() {
        return SettingSp.getInstance().getStringValue("login_player_id", "");
    }

    /**
     * Throws instead of creating lazily, because construction needs a Context that only init
     * receives.
     */
    public static EventLogManager getInstance() {
        if (instance == null) {
            throw new RuntimeException("EventLogManager must be init before call getInstance().");
        }
        return instance;
    }

    /**
     * Creates the singleton once; later calls keep the first context and ignore the new one,
     * though the success line is logged on every call.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (EventLogManager.class) {
                if (instance == null) {
                    instance = new EventLogManager(context);
                }
            }
        }
        LogUtil.i("C7SDK@EventLogManager", "EventLogManager init success");
    }

    public void reportEnterGame() {
        reportEvent("enter_game", "", "", "", "");
    }

    public void reportExitGame() {
        reportEvent("exit_game", "", "", "", "");
    }

    public void reportLogin() {
        reportEvent("login", "", "", "", "");
    }

    /**
     * Sends a debug message to a separate endpoint as a flat body with a session id from
     * SessionIdProvider, and model and OS version from SDKUtils. Unlike reportEvent, it returns
     * without logging when the context is null or logging is off.
     */
    public void reportMessageEvent(final String message) {
        if (context == null) {
            return;
        }

        if (!AdManager.getInstance().enableEventLog()) {
            return;
        }

        String oaid = getOaid();
        String openId = getLoginPlayerId();

        JSONObject requestBody = new JSONObject();

        try {
            requestBody.put("eventType", "Debug");
            requestBody.put("pkgName", SDKUtils.getPackageName(context));
            requestBody.put("sid", SessionIdProvider.getSessionId());
            requestBody.put("oaid", oaid);
            requestBody.put("uid", openId);
            requestBody.put("model", SDKUtils.getSystemModel());
            requestBody.put("androidVer", SDKUtils.getSystemVersion());
            requestBody.put("appVer", SDKUtils.getVersionCode(context));
            requestBody.put("message", message);
            // Epoch seconds by integer division, e.g. 1700000000123 ms becomes 1700000000.
            requestBody.put("timestamp", System.currentTimeMillis() / 1000);
        } catch (JSONException e) {
            LogUtil.e("C7SDK@EventLogManager", e.getMessage());
        }

        HttpUtils.sendPost("https://log.studio-alpha.example/eventLog/v1/messageEvent", requestBody, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtil.i("C7SDK@EventLogManager", response);
            }

            @Override
            public void onError(String errorMsg) {
                LogUtil.e("C7SDK@EventLogManager", errorMsg);
            }
        });
    }

    /**
     * XAD Banner Native
     */
    public void reportXAdBannerNativeClick(String adUnitId) {
        // Click and error events go straight to reportEvent; only the show method applies the
        // interval check.
        reportEvent("xad", adUnitId, "banner_native", "click", "");
    }

    public void reportXAdBannerNativeError(String adUnitId, String adUnitErrorMsg) {
        reportEvent("xad", adUnitId, "banner_native", "error", adUnitErrorMsg);
    }

    /**
     * Only banner shows are throttled: shows of one unit at 0 s and 20 s report once, and a third
     * at 31 s reports again.
     */
    public void reportXAdBannerNativeShow(String adUnitId) {
        if (isIntervalElapsed(adUnitId)) {
            reportEvent("xad", adUnitId, "banner_native", "show", "");
        } else {
            LogUtil.e("C7SDK@EventLogManager", "reportXAdBannerNativeShow 距离上次展示广告不足 30 秒，不上报");
        }
    }

    /**
     * XAD Banner Template
     */
    public void reportXAdBannerTemplateClick(String adUnitId) {
        reportEvent("xad", adUnitId, "banner_template", "click", "");
    }

    public void reportXAdBannerTemplateError(String adUnitId, String adUnitErrorMsg) {
        reportEvent("xad", adUnitId, "banner_template", "error", adUnitErrorMsg);
    }

    public void reportXAdBannerTemplateShow(String adUnitId) {
        if (isIntervalElapsed(adUnitId)) {
            reportEvent("xad", adUnitId, "banner_template", "show", "");
        } else {
            LogUtil.e("C7SDK@EventLogManager", "reportXAdBannerTemplateShow 距离上次展示广告不足 30 秒，不上报");
        }
    }

    /**
     * XAD Interstitial Native
     */
    public void reportXAdInterstitialNativeClick(String adUnitId) {
        reportEvent("xad", adUnitId, "interstitial_native", "click", "");
    }

    public void reportXAdInterstitialNativeError(String adUnitId, String adUnitErrorMsg) {
        reportEvent("xad", adUnitId, "interstitial_native", "error", adUnitErrorMsg);
    }

    public void reportXAdInterstitialNativeShow(String adUnitId) {
        // Interstitial and video shows are not throttled, so every call is reported.
        reportEvent("xad", adUnitId, "interstitial_native", "show", "");
    }

    /**
     * XAD Interstitial Template
     */
    public void reportXAdInterstitialTemplateClick(String adUnitId) {
        reportEvent("xad", adUnitId, "interstitial_template", "click", "");
    }

    public void reportXAdInterstitialTemplateError(String adUnitId, String adUnitErrorMsg) {
        reportEvent("xad", adUnitId, "interstitial_template", "error", adUnitErrorMsg);
    }

    public void reportXAdInterstitialTemplateShow(String adUnitId) {
        reportEvent("xad", adUnitId, "interstitial_template", "show", "");
    }

    /**
     * XAD Video
     */
    public void reportXAdVideoShow(String adUnitId) {
        reportEvent("xad", adUnitId, "video", "show", "");
    }

    public void reportXAdVideoShowClick(String adUnitId) {
        reportEvent("xad", adUnitId, "video", "click", "");
    }

    public void reportXAdVideoShowError(String adUnitId, String adUnitErrorMsg) {
        reportEvent("xad", adUnitId, "video", "error", adUnitErrorMsg);
    }

    /**
     * Uses the same endpoint and top-level shape as reportEvent with what set to xpay, but the
     * context holds amount instead of the ad and device fields.
     */
    public void reportXPaySuccess(int amount) {
        if (context == null) {
            LogUtil.e("C7SDK@EventLogManager", "Context is null");
            return;
        }

        if (!AdManager.getInstance().enableEventLog()) {
            LogUtil.e("C7SDK@EventLogManager", "ReportEvent EventLog Closed");
            return;
        }

        String oaid = getOaid();
        String openId = getLoginPlayerId();

        JSONObject reportJsonObj = new JSONObject();
        JSONObject contextJsonObj = new JSONObject();

        try {
            reportJsonObj.put("who", oaid);
            reportJsonObj.put("what", "xpay");
            reportJsonObj.put("when", DateUtils.date2Str(new Date(), "yyyy-MM-dd HH:mm:ss"));

            contextJsonObj.put("pkgName", SDKUtils.getPackageName(context));
            contextJsonObj.put("oaid", oaid);
            contextJsonObj.put("openId", openId);

            contextJsonObj.put("amount", amount);
            contextJsonObj.put("appVersionCode", SDKUtils.getVersionCode(context));

            contextJsonObj.put("timestamp", System.currentTimeMillis());
            reportJsonObj.put("context", contextJsonObj);

            LogUtil.i("C7SDK@EventLogManager", reportJsonObj.toString());
        } catch (JSONException e) {
            LogUtil.e("C7SDK@EventLogManager", e.getMessage());
        }

        HttpUtils.sendPost("https://log.studio-alpha.example/track/hw/v1/report", reportJsonObj, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtil.i("C7SDK@EventLogManager", response);
            }

            @Override
            public void onError(String errorMsg) {
                LogUtil.e("C7SDK@EventLogManager", errorMsg);
            }
        });
    }

    /**
     * Prefers UserManager's oaid and asks getUMOaid only when that is empty or all zeros. Any
     * exception is logged and the value held at that moment is returned, so a failure on the first
     * lookup yields an empty string.
     */
    private String getOaid() {
        String oaid = "";
        try {
            oaid = UserManager.getInstance().getOaid();
            if (TextUtils.isEmpty(oaid) || oaid.equals("00000000-0000-0000-0000-000000000000")) {
                oaid = UserManager.getInstance().getUMOaid();
            }
        } catch (Exception e) {
            LogUtil.e("C7SDK@EventLogManager", e.getMessage());
        }

        return oaid;
    }

    // Lets a show event per ad unit through at most once every 30 seconds.
    private boolean isIntervalElapsed(final String adUnitId) {
        long currentTime = System.currentTimeMillis();
        Long lastShowTime = lastShowTimes.get(adUnitId);
        if (lastShowTime == null) {
            // The first show seen for a unit always passes and starts its window.
            lastShowTimes.put(adUnitId, currentTime);
            return true;
        } else {
            long lastInterval = currentTime - lastShowTime;
            // The comparison is strict: with the last show recorded at 1000 and now at 31000 the
            // gap is 30000, so the call returns false. A rejected call does not update the map, so
            // the window runs from the last reported show, not the last attempt.
            if (lastInterval > 30000L) {
                lastShowTimes.put(adUnitId, currentTime);
                return true;
            } else {
                return false;
            }
        }
    }
}
