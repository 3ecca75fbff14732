// Stand-in for the HMS Ads service (an ad service is not rebuilt here): no network is used. Every
// load answers on the main looper: filled while the phone has a network, else failed with
// AdParam.ErrorCode.NETWORK_ERROR.
package com.huawei.hms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public final class StandInService {

    public static boolean online(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
