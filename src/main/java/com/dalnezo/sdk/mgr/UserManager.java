package com.dalnezo.sdk.mgr;

import android.content.Context;

import com.dalnezo.common.utils.LogUtil;
import com.huawei.hms.ads.identifier.AdvertisingIdClient;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

/**
 * The user's ids: the OAID of the HMS identifier service and UMeng's OAID. init reads both off
 * the main thread at start; until they arrive the getters return "".
 */
public class UserManager {
    private static final UserManager instance = new UserManager();
    private volatile String oaid = "";
    private volatile String umOaid = "";

    public static UserManager getInstance() {
        return instance;
    }

    public void init(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    oaid = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
                } catch (Exception e) {
                    LogUtil.e("C7SDK@UserManager", "getOaid->" + e.getMessage());
                }
            }
        }).start();
        UMConfigure.getOaid(context, new OnGetOaidListener() {
            @Override
            public void onGetOaid(String id) {
                umOaid = id == null ? "" : id;
            }
        });
    }

    public String getOaid() {
        return oaid;
    }

    public String getUMOaid() {
        return umOaid;
    }
}
