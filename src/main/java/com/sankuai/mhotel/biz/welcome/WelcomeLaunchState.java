package com.sankuai.mhotel.biz.welcome;

/**
 * 本次启动的状态，由 WelcomeActivity 写入，首页读取。
 */
public final class WelcomeLaunchState {
    /** 本次启动是否首次进入新版引导版本 */
    public static boolean newGuideVersion;
    /** 本次启动是否先进入了渠道推广页 */
    public static boolean channelPromotion;

    private WelcomeLaunchState() {
    }
}
