/*
 * Declares the startup settings as abstract getters, so each app's subclass supplies its own
 * version, SDK keys, debug flag and environment. The static key is assigned directly rather than
 * through a subclass.
 */
package com.sankuai.mhotel.egg.service.launchertask.init;

/**
 * 启动配置：应用标识、各 SDK 的 key、环境；由 EggLauncher 提供
 */
public abstract class AppConfig {

    /** 自助诊断服务的 key，未配置时不打开自助诊断 */
    public static String virtualDoctorKey;

    public abstract String getVersionName();

    public abstract int getVersionCode();

    public abstract String getAppKey();

    public abstract boolean isDebug();

    public abstract String getAppName();

    public abstract int getCodeVersion();

    public abstract String getAppId();

    public abstract String getBusinessName();

    public abstract String getMapKey();

    public abstract String getLocationKey();

    public abstract String getStatisticsAppKey();

    public abstract String getPushAppKey();

    public abstract String getTestChannel();

    /**
     * Returned from the subclass like every other value; this class neither stores nor checks it.
     */
    public abstract String getSecretKey();

    public abstract String getMetricsSecret();

    public abstract String getEnv();
}
