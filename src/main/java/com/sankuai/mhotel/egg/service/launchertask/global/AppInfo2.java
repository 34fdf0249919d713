package com.sankuai.mhotel.egg.service.launchertask.global;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import com.sankuai.mhotel.egg.service.launchertask.init.AppConfig;

/**
 * 启动任务读取的全局信息，由 ConfigLaunchTask 调 init 填充；defaultValue 为 UuidTask 写入的 uuid
 */
public final class AppInfo2 {
    public static boolean ready;
    public static boolean debugMode;
    public static String defaultValue = "";
    public static String uuid = "";
    public static String channel;
    public static String appChannel;
    public static String appName;
    public static String debugAppName;
    public static String appVersion;
    public static String versionName;
    public static int versionCode;
    public static int buildNumber;
    public static int catId;
    public static long launchTime;
    public static String appPath;
    public static String cacheDir;
    public static String deviceId;
    public static String mapiUrl;
    public static String webUrl;
    public static String serverUrl;
    public static String token;
    public static String debugToken;
    public static String hornToken;
    public static String magicNumber;
    public static String sdkVersion;
    public static String simImsi;
    public static String simIccid;
    public static String networkOperator;
    public static String wifiSsid;
    public static String pushToken;
    public static String deviceFingerprint;

    private AppInfo2() {
    }

    /**
     * 渠道、设备号、SIM 信息取自 GlobalConfig；其余取自启动配置
     */
    public static void init(Application application, AppConfig config) {
        launchTime = System.currentTimeMillis();
        debugMode = config.isDebug();
        appName = config.getAppName();
        debugAppName = config.getAppName();
        sdkVersion = config.getAppName();
        versionName = config.getVersionName();
        appVersion = config.getVersionName();
        versionCode = config.getVersionCode();
        buildNumber = config.getCodeVersion();
        catId = config.getCodeVersion();
        appPath = config.getAppKey();
        cacheDir = config.getSecretKey();
        token = config.getMetricsSecret();
        debugToken = config.getMetricsSecret();
        hornToken = config.getSecretKey();
        magicNumber = config.getAppId();
        serverUrl = config.getBusinessName();
        webUrl = config.getMapKey();
        mapiUrl = config.getLocationKey();
        channel = GlobalConfig.getChannel(application);
        appChannel = channel;
        deviceId = GlobalConfig.getDeviceId(application);
        simImsi = GlobalConfig.imsi;
        simIccid = GlobalConfig.iccid;
        networkOperator = GlobalConfig.networkOperator;
        wifiSsid = GlobalConfig.wifiSsid;
        if (TextUtils.isEmpty(networkOperator)) {
            networkOperator = Build.BRAND;
        }
        ready = true;
    }

    public static boolean isDebug() {
        return debugMode;
    }

    public static boolean isChannelUnknown() {
        return channel == null || "undefined".equals(channel);
    }

    public static String getPushToken() {
        if (TextUtils.isEmpty(pushToken)) {
            pushToken = com.sankuai.mhotel.egg.global.AppInfo2.getPushToken();
        }
        return pushToken;
    }

    public static void setFingerprint(String fingerprint) {
        deviceFingerprint = fingerprint;
    }

    /**
     * MTGuardLaunchTask 写入之前返回 GlobalConfig 的指纹
     */
    public static String getFingerprint2() {
        if (deviceFingerprint == null) {
            deviceFingerprint = GlobalConfig.getFingerprint();
        }
        return deviceFingerprint;
    }
}
