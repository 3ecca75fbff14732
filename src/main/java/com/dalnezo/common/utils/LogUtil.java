/*
 * Routes SDK logs to android.util.Log at the info and error levels.
 */
package com.dalnezo.common.utils;

import android.util.Log;

import com.dalnezo.Config;

/**
 * 日志输出，Config.GameParam.ENABLE_LOG 关闭时不输出
 */
public class LogUtil {

    public static void i(String tag, String msg) {
        if (Config.GameParam.ENABLE_LOG) {
            // String.valueOf turns a null message, such as a null e.getMessage(), into the text
            // "null".
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (Config.GameParam.ENABLE_LOG) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
