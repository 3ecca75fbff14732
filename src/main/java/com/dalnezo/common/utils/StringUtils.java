/*
 * Blank test: null, "" and "  " give false; " a " gives true.
 */
package com.dalnezo.common.utils;

public class StringUtils {

    public static boolean isNotBlank(String s) {
        return s != null && !s.trim().isEmpty();
    }
}
