package com.dianping.shield.framework;

import android.app.Application;

import com.dianping.shield.env.ShieldEnvironment;
import com.dianping.shield.monitor.ShieldMonitorInterface;

/**
 * 宿主启动时初始化 Shield：写入运行环境，注册监控上报。
 */
public class ShieldInitializer {
    private static volatile ShieldMonitorInterface monitor;

    public static void init(Application application, String appVersion, boolean debug) {
        ShieldEnvironment.INSTANCE.setApplication(application);
        ShieldEnvironment.INSTANCE.setAppVersion(appVersion);
        ShieldEnvironment.INSTANCE.setDebug(debug);
    }

    public static void init(Application application, int appId, boolean debug) {
        ShieldEnvironment.INSTANCE.setApplication(application);
        ShieldEnvironment.INSTANCE.setAppId(appId);
        ShieldEnvironment.INSTANCE.setDebug(debug);
    }

    public static void setMonitor(ShieldMonitorInterface shieldMonitor) {
        monitor = shieldMonitor;
        if (shieldMonitor != null) {
            shieldMonitor.switchMonitorConfigure();
        }
    }

    public static ShieldMonitorInterface getMonitor() {
        return monitor;
    }
}
