// Stand-in for UMeng's SDK (an analytics SDK is not rebuilt here): getOaid hands on, off the main
// thread, the device's OAID from the HMS identifier stand-in.
package com.umeng.commonsdk;

import android.content.Context;

import com.huawei.hms.ads.identifier.AdvertisingIdClient;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import java.io.IOException;

public class UMConfigure {

    public static void getOaid(final Context context, final OnGetOaidListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onGetOaid(AdvertisingIdClient.getAdvertisingIdInfo(context).getId());
                } catch (IOException e) {
                    listener.onGetOaid("");
                }
            }
        }).start();
    }
}
