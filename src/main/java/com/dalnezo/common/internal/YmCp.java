/*
 * Declares the marker values; CQ is the only constant offered.
 */
package com.dalnezo.common.internal;

/**
 * 游戏cp标记
 */
public enum YmCp {
    CQ
}
