/*
 * Formats a Date by the caller's pattern in the default locale, with a fresh SimpleDateFormat on
 * every call.
 */
package com.dalnezo.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static String date2Str(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
