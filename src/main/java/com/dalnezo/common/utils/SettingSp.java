/*
 * Holds one eagerly built instance whose SharedPreferences is attached by init; every getter and
 * setter reads sp, so init must run before first use.
 */
package com.dalnezo.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK settings kept in SharedPreferences. init runs at the application's start.
 */
public class SettingSp {
    private static final SettingSp instance = new SettingSp();
    private SharedPreferences sp;

    public static void init(Context context) {
        // The application context is taken so the preferences don't keep a passed-in activity
        // alive.
        instance.sp = context.getApplicationContext().getSharedPreferences("c7_setting", Context.MODE_PRIVATE);
    }

    public static SettingSp getInstance() {
        return instance;
    }

    public String getStringValue(String key) {
        return getStringValue(key, "");
    }

    public String getStringValue(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void setStringValue(String key, String value) {
        // apply updates the in-memory value at once and writes to disk in the background.
        sp.edit().putString(key, value).apply();
    }
}
