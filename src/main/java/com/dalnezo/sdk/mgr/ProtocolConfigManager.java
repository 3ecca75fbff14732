/*
 * Resolves the user agreement URL, privacy policy URL and support email for the game's cp name,
 * which is read from SettingSp under game_cp_name. loadProtocolConfig fetches a JSON list of
 * protocol objects and caches each one by its key field. The getters look up the entry whose key
 * equals the cp name and read url1, url2 or email from it. When no entry has been stored, or the
 * field is missing or empty, each getter falls back to a hard-coded default chosen by cp name.
 * getLocalProtocolUrl instead maps the cp name to a bundled asset file.
 */
package com.dalnezo.sdk.mgr;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dalnezo.common.utils.HttpCallback;
import com.dalnezo.common.utils.HttpUtils;
import com.dalnezo.common.utils.LogUtil;
import com.dalnezo.common.utils.SettingSp;
import com.dalnezo.common.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolConfigManager {
    /**
     * Protocol objects keyed by their key field, which lookups compare against the cp name. The
     * map is static and filled from the HTTP callback, and it is never cleared, so a later load
     * overwrites matching keys and keeps the rest.
     */
    private static Map<String, JSONObject> protocolCache = new HashMap<>();
    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no init.
     */
    private static final ProtocolConfigManager instance = new ProtocolConfigManager();

    private ProtocolConfigManager() {
    }

    /**
     * Returns three kinds of result: the field from the cached entry for the current cp name, null
     * if that entry lacks the field, or an empty string if there is no entry. Callers treat both
     * null and empty as missing through TextUtils.isEmpty.
     */
    private String getProtocolValue(String key) {
        String cpName = getCpName();
        if (protocolCache.containsKey(cpName) && protocolCache.get(cpName) != null) {
            return protocolCache.get(cpName).optString(key, null);
        }
        return "";
    }

    /**
     * Nine cp names have their own agreement URL; any other name, including an empty one, gets the
     * same URL as CQ.
     */
    private String getDefaultAgreementUrl() {
        String cpName = getCpName();
        if (cpName.equals("CQ")) {
            return "http://www.studio-alpha.example/legal/UserAgreement.html";
        }
        if (cpName.equals("YM")) {
            return "http://www.studio-beta.example/legal/UserAgreement.html";
        }
        if (cpName.equals("YZY")) {
            return "http://www.studio-gamma.example/legal/UserAgreement.html";
        }
        if (cpName.equals("MY")) {
            return "http://www.studio-delta.example/legal/UserAgreement.html";
        }
        if (cpName.equals("ZJ")) {
            return "http://www.studio-epsilon.example/legal/UserAgreement.html";
        }
        if (cpName.equals("YF")) {
            return "http://www.studio-zeta.example/legal/UserAgreement.html";
        }
        if (cpName.equals("XXF")) {
            return "http://www.studio-eta.example/legal/UserAgreement.html";
        }
        if (cpName.equals("ZY")) {
            return "http://www.studio-theta.example/legal/UserAgreement.html";
        }
        if (cpName.equals("HLD")) {
            return "http://www.studio-iota.example/legal/UserAgreement.html";
        }
        return "http://www.studio-alpha.example/legal/UserAgreement.html";
    }

    /**
     * Covers a different set of names from the URL defaults: LW has its own address, while CQ and
     * HLD get the fallback address like any unknown name.
     */
    private String getDefaultEmail() {
        String cpName = getCpName();
        if (cpName.equals("YM")) {
            return "support@studio-beta.example";
        }
        if (cpName.equals("YZY")) {
            return "support@studio-gamma.example";
        }
        if (cpName.equals("MY")) {
            return "support@studio-delta.example";
        }
        if (cpName.equals("ZJ")) {
            return "support@studio-epsilon.example";
        }
        if (cpName.equals("YF")) {
            return "support@studio-zeta.example";
        }
        if (cpName.equals("XXF")) {
            return "support@studio-eta.example";
        }
        if (cpName.equals("ZY")) {
            return "support@studio-theta.example";
        }
        if (cpName.equals("LW")) {
            return "support@studio-kappa.example";
        }
        return "support@studio-alpha.example";
    }

    public static ProtocolConfigManager getInstance() {
        return instance;
    }

    /**
     * Same nine cp names and fallback as getDefaultAgreementUrl, pointing at the privacy policy
     * page instead.
     */
    private String getDefaultPrivacyPolicyUrl() {
        String cpName = getCpName();
        if (cpName.equals("CQ")) {
            return "http://www.studio-alpha.example/legal/PrivacyPolicy.html";
        }
        if (cpName.equals("YM")) {
            return "http://www.studio-beta.example/legal/PrivacyPolicy.html";
        }
        if (cpName.equals("YZY")) {
            return "http://www.studio-gamma.example/legal/PrivacyPolicy.html";
        }
        if (cpName.equals("MY")) {
            return "http://www.studio-delta.example/legal/PrivacyPolicy.html";
        }
        if (cpName.equals("ZJ")) {
            return "http://www.studio-epsilon.example/legal/PrivacyPolicy.html";
        }
        if (cpName.equals("YF")) {
            return "http://www.studio-zeta.example/legal/PrivacyPolicy.html";
        }
        if (cpName.equals("XXF")) {
            return "http://www.studio-eta.example/legal/PrivacyPolicy.html";
        }
        if (cpName.equals("ZY")) {
            return "http://www.studio-theta.example/legal/PrivacyPolicy.html";
        }
        if (cpName.equals("HLD")) {
            return "http://www.studio-iota.example/legal/PrivacyPolicy.html";
        }
        return "http://www.studio-alpha.example/legal/PrivacyPolicy.html";
    }

    /**
     * Results arrive only through the callback; until it has stored an entry for the cp name, the
     * getters return their defaults.
     */
    public void loadProtocolConfig(Context context) {
        LogUtil.i("C7SDK@C7ConfigManager", "Init->ProtocolConfig");

        final String configUrl = "https://oss.studio-alpha.example/config/protocol_config.json";

        HttpUtils.sendGet(configUrl, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtil.i("C7SDK@C7ConfigManager", response);
                if (StringUtils.isNotBlank(response)) {
                    JSONObject jo = null;

                    try {
                        jo = new JSONObject(response);
                    } catch (JSONException e) {
                        LogUtil.e("C7SDK@C7ConfigManager", e.getMessage());
                    }

                    // A response that fails to parse leaves jo null, and the cache stays as it
                    // was.
                    if (jo != null) {
                        jo.optInt("style", 0);
                        jo.optString("version", "");
                        JSONArray ja = jo.optJSONArray("protocols");
                        if (ja != null && ja.length() > 0) {
                            // Entries that are not objects throw from getJSONObject and are logged
                            // and skipped; entries without a non-empty key are skipped without
                            // logging. The loop goes on in both cases, and a later entry with the
                            // same key replaces an earlier one.
                            for (int i = 0; i < ja.length(); i++) {
                                try {
                                    JSONObject protocol = ja.getJSONObject(i);
                                    if (protocol != null) {
                                        String protocolKey = protocol.optString("key", null);
                                        if (!TextUtils.isEmpty(protocolKey)) {
                                            protocolCache.put(protocolKey, protocol);
                                        }
                                    }
                                } catch (JSONException e) {
                                    LogUtil.e("C7SDK@C7ConfigManager", e.getMessage());
                                }
                            }
                        }
                    } else {
                        LogUtil.e("C7SDK@C7ConfigManager", "Response error->json param is null");
                    }
                } else {
                    LogUtil.e("C7SDK@C7ConfigManager", "Response error->param is null");
                }
            }

            @Override
            public void onError(String errorMsg) {
                LogUtil.e("C7SDK@C7ConfigManager", errorMsg);
            }
        });
    }

    /**
     * Logs when the name is missing but still returns whatever SettingSp gave back.
     */
    public String getCpName() {
        String cpName = SettingSp.getInstance().getStringValue("game_cp_name");
        if (TextUtils.isEmpty(cpName)) {
            Log.e("C7SDK@C7ConfigManager", "CpName init error!!!");
        }
        return cpName;
    }

    /**
     * url2 from the config takes precedence; the default is used only when it is null or empty.
     */
    public String getPrivacyPolicyUrl() {
        String privacyPolicyUrl = getProtocolValue("url2");
        if (TextUtils.isEmpty(privacyPolicyUrl)) {
            privacyPolicyUrl = getDefaultPrivacyPolicyUrl();
        }
        return privacyPolicyUrl;
    }

    /**
     * Builds an Android asset URL from the key plus a numbered suffix, e.g. key privacy with cp
     * name YM gives privacy_002.html under the asset root. Suffixes run _001 to _009 in the order
     * CQ, YM, YZY, MY, ZJ, YF, XXF, ZY, HLD, and any unlisted name also gets _001.
     */
    public String getLocalProtocolUrl(String key) {
        String cpName = getCpName();
        String fileName = key + "_001.html";
        if (cpName.equals("CQ")) {
            fileName = key + "_001.html";
        } else if (cpName.equals("YM")) {
            fileName = key + "_002.html";
        } else if (cpName.equals("YZY")) {
            fileName = key + "_003.html";
        } else if (cpName.equals("MY")) {
            fileName = key + "_004.html";
        } else if (cpName.equals("ZJ")) {
            fileName = key + "_005.html";
        } else if (cpName.equals("YF")) {
            fileName = key + "_006.html";
        } else if (cpName.equals("XXF")) {
            fileName = key + "_007.html";
        } else if (cpName.equals("ZY")) {
            fileName = key + "_008.html";
        } else if (cpName.equals("HLD")) {
            fileName = key + "_009.html";
        }
        return "file:///android_asset/" + fileName;
    }

    /**
     * Same precedence as getPrivacyPolicyUrl, reading url1.
     */
    public String getUserAgreementUrl() {
        String userAgreementUrl = getProtocolValue("url1");
        if (TextUtils.isEmpty(userAgreementUrl)) {
            userAgreementUrl = getDefaultAgreementUrl();
        }
        return userAgreementUrl;
    }

    /**
     * Reads email from the cached entry and falls back to the per-cp default address.
     */
    public String getEmail() {
        String email = getProtocolValue("email");
        if (TextUtils.isEmpty(email)) {
            email = getDefaultEmail();
        }
        return email;
    }
}
