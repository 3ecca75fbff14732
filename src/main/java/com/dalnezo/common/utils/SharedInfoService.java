/*
 * Keeps protocol and permission flags in the "c7_shared_info" preferences file behind a lazily
 * created singleton; the first getInstance call's context builds it, and later contexts are
 * ignored.
 */
package com.dalnezo.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 协议与权限状态，保存在 SharedPreferences
 */
public class SharedInfoService {
    private static SharedInfoService instance;
    private final SharedPreferences sp;

    private SharedInfoService(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("c7_shared_info", Context.MODE_PRIVATE);
    }

    public static synchronized SharedInfoService getInstance(Context context) {
        // The method is synchronized, so two threads racing here end up sharing one instance.
        if (instance == null) {
            instance = new SharedInfoService(context);
        }
        return instance;
    }

    public void setIsFirstShowProtocol(boolean value) {
        sp.edit().putBoolean("is_first_show_protocol", value).apply();
    }

    public void setOpenCheckPermission(boolean value) {
        sp.edit().putBoolean("open_check_permission", value).apply();
    }

    public boolean getIsAgreeProtocol() {
        // Reads false until setIsAgreeProtocol(true) has run, so a fresh install counts as not
        // agreed.
        return sp.getBoolean("is_agree_protocol", false);
    }

    public void setIsAgreeProtocol(boolean value) {
        sp.edit().putBoolean("is_agree_protocol", value).apply();
    }
}
