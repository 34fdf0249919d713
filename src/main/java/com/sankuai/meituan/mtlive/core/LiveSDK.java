package com.sankuai.meituan.mtlive.core;

import android.app.Application;

import com.sankuai.meituan.mtliveqos.QosHornManager;
import com.sankuai.meituan.mtliveqos.common.QosReporter;

/**
 * 直播 SDK 入口：应用启动时以配置初始化运行环境。
 */
public class LiveSDK {
    private static final LiveSDK INSTANCE = new LiveSDK();

    private volatile LiveSDKConfig config;

    public static LiveSDK getInstance() {
        return INSTANCE;
    }

    /**
     * 记下配置和应用 Context，并按配置的调试开关设置质量日志。
     */
    public void init(Application application, final LiveSDKConfig config) {
        if (application == null || config == null) {
            return;
        }
        this.config = config;
        LiveConstants.appContext = application.getApplicationContext();
        QosHornManager.setReporter(new QosReporter() {
            @Override
            public boolean isDebug() {
                return config.debug;
            }
        });
    }

    /** 初始化时的配置，未初始化时为 null */
    LiveSDKConfig getConfig() {
        return config;
    }
}
