/*
 * Holds the app's fixed parameters as constants in nested interfaces, so every field is implicitly
 * public static final and is read directly, for example Config.GameParam.ENABLE_LOG or
 * Config.AdsTestParam.SPLASH_POS_ID. The groups cover the ad platform, basic game switches, live
 * ad position IDs and test ad position IDs. AdsTestParam repeats the position-ID names of
 * AdsParam, so code can choose between the two by a test flag without changing the field name.
 * GAME_CP is set from an enum constant's name when the interface is initialised, so it is not a
 * compile-time literal like the other fields.
 */
package com.dalnezo;

import com.dalnezo.common.internal.YmCp;

/**
 * 默认参数
 */
public class Config {

    /**
     * 广告平台参数
     */
    public interface UnionParam {
        /**
         * 游戏cp标记
         */
        String GAME_CP = YmCp.CQ.name();
        /**
         * 应用ID
         */
        String APP_ID = "";
        /**
         * 应用密钥
         */
        String APP_KEY = "";

        /**
         * These three values are finished text that carries its own label, not a key or ID, so
         * whatever reads them gets the exact string with no further lookup.
         */
        String COPYRIGHT = "著作权人：示例软件公司";
        String COPYRIGHT_SR = "软著登记号：2025SR1014494";
        /**
         * Stored as a string like the two lines above rather than as a number.
         */
        String AGE_ICON = "12";

        /**
         * 是否启用广告管理
         */
        boolean ENABLE_AD_MANAGER = true;
    }

    /**
     * 游戏基础参数
     */
    public interface GameParam {
        /**
         * 是否开启log日志
         */
        boolean ENABLE_LOG = true;
        /**
         * 屏幕方向
         */
        int SCREEN_ORIENTATION = 1;
        /**
         * splash结束后跳转的Activity
         */
        String SPLASH_NEXT_ACTIVITY = "com.dalnezo.activity.splash.SplashLogoActivity";
        /**
         * 是否开启测试广告位
         */
        boolean ENABLE_TEST_AD_POSITION = false;
        /**
         * 是否开启测试横幅广告
         */
        boolean ENABLE_TEST_BANNER_AD = false;
    }

    /**
     * 广告参数
     */
    public interface AdsParam {
        /**开屏广告ID*/
        String SPLASH_POS_ID = "u7ierkpkbg";
        /**普通横幅广告ID*/
        String BANNER_POS_ID = "l7gi3oxee0";
        /**信息流横幅广告ID*/
        String NATIVE_BANNER_POS_ID = "w54hjsam7z";
        /**信息流插屏广告ID*/
        String NATIVE_INTERSTITIAL_POS_ID = "m5vibf1tga";
        /**激励视频广告ID*/
        String REWARD_VIDEO_POS_ID = "p8ky5eyn6c";
        /**图片插屏广告ID*/
        String INTERSTITIAL_IMAGE_POS_ID = "y1r3l70vqf";
        /**视频插屏广告ID*/
        String INTERSTITIAL_VIDEO_POS_ID = "y1r3l70vqf";
        /**信息流横幅广告高度*/
        int NATIVE_BANNER_HEIGHT = 12;
    }

    /**
     * 测试广告参数
     */
    public interface AdsTestParam {
        /**测试开屏广告ID*/
        String SPLASH_POS_ID = "testq6zq98hecj";
        /**测试普通横幅广告ID*/
        String BANNER_POS_ID = "testw6vs28auh3";
        /**测试信息流横幅广告ID*/
        String NATIVE_BANNER_POS_ID = "testb65czjivt9";
        /**测试信息流插屏广告ID*/
        String NATIVE_INTERSTITIAL_POS_ID = "testy63txaom86";
        /**测试激励视频广告ID*/
        String REWARD_VIDEO_POS_ID = "testx9dtjwj8hp";
        /**测试图片插屏广告ID*/
        String INTERSTITIAL_IMAGE_POS_ID = "teste9ih9j0rc3";
        /**测试视频插屏广告ID*/
        String INTERSTITIAL_VIDEO_POS_ID = "testb4znbuh3n2";
    }
}
