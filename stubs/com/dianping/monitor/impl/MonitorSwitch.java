// Stand-in for com.dianping.monitor.impl (outside library not served here): members its callers use.
package com.dianping.monitor.impl;

public class MonitorSwitch {

    private static volatile boolean debug;
    private static volatile boolean betaUrl;

    /** 调试模式开关 */
    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    /** 上报到测试环境地址 */
    public static void setIsBetaUrl(boolean isBeta) {
        betaUrl = isBeta;
    }
}
