/*
 * Reads the channel from the app's own manifest meta-data through PackageManager.
 */
package com.dalnezo.analytics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.dalnezo.common.utils.LogUtil;

public class UMengAnalytics {

    /**
     * 渠道号：AndroidManifest 中的 UMENG_CHANNEL，未配置时为 ""
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Two fallbacks give "": metaData is null when the manifest declares no meta-data at
            // all, and getString's default covers a missing key.
            return info.metaData == null ? "" : info.metaData.getString("UMENG_CHANNEL", "");
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("C7SDK@UMengAnalytics", e.getMessage());
            return "";
        }
    }
}
