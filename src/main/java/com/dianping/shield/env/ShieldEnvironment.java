package com.dianping.shield.env;

import android.app.Application;

/**
 * Shield 的运行环境：宿主在启动时通过 ShieldInitializer 写入，框架各处读取。
 */
public class ShieldEnvironment {
    public static final ShieldEnvironment INSTANCE = new ShieldEnvironment();

    private volatile Application application;
    private volatile String appVersion;
    private volatile int appId;
    private volatile boolean debug;

    public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }
}
