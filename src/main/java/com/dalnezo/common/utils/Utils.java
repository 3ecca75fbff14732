/*
 * Device facts for callers: OS version and model come through SDKUtils, the brand straight from
 * Build.
 */
package com.dalnezo.common.utils;

import android.content.Context;
import android.os.Build;

public class Utils {

    public static String getSystemVersion() {
        return SDKUtils.getSystemVersion();
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return SDKUtils.getSystemModel();
    }

    public static int getScreenWidth(Context context) {
        // Size in pixels, from the context's resource display metrics, not in dp.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
