package com.sankuai.mhotel.egg.service.launchertask.init;

/**
 * 启动配置：GlobalConfig.init 从这里读取应用与渠道信息
 */
public interface InitConfig {

    String getAppKey();

    int getVersionCode();

    boolean isDebugMode();

    String getChannel();

    String getAppUuid();

    int getAppType();

    String getAppChannelId();

    String getAppName();

    String getAppSecret();

    String getAppEnvironment();

    String getAppBuildId();

    String getAppProcessName();

    String getAppPackageName();

    String getAppSource();

    String getAppSubChannel();

    String getDeviceModelInfo();
}
