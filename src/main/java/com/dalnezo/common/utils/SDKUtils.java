/*
 * Reads app and device facts: package name and version code through the PackageManager, model and
 * OS release from android.os.Build.
 */
package com.dalnezo.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class SDKUtils {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Returns 0 when the package can't be read.
     */
    public static int getVersionCode(Context context) {
        try {
            // Flags 0 asks for no extra package data, since only versionCode is read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("C7SDK@SDKUtils", e.getMessage());
            return 0;
        }
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
