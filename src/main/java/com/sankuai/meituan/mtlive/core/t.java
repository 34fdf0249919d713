package com.sankuai.meituan.mtlive.core;

import android.app.Application;

import com.sankuai.meituan.mtliveqos.QosHornManager;
import com.sankuai.meituan.mtliveqos.common.QosReporter;

/**
 * 直播 SDK 入口：应用启动时以配置初始化运行环境。
 */
public class t {
    private static final t INSTANCE = new t();

    private volatile s config;

    public static t a() {
        return INSTANCE;
    }

    /**
     * 记下配置和应用 Context，并按配置的调试开关设置质量日志。
     */
    public void a(Application application, final s config) {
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
    s b() {
        return config;
    }
}
