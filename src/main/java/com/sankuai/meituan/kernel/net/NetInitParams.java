/*
 * Fluent holder for the Application and AppInfoProvider passed to INetFactory.setInitParams. Each
 * setter stores its argument and returns the same instance so that calls can be chained. A field
 * that was never set reads back as null.
 */
package com.sankuai.meituan.kernel.net;

import android.app.Application;

import com.meituan.robust.ChangeQuickRedirect;

public class NetInitParams {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Application application;
    private AppInfoProvider appInfo;

    public NetInitParams setApplication(Application application) {
        this.application = application;
        return this;
    }

    public NetInitParams setAppInfo(AppInfoProvider appInfoProvider) {
        this.appInfo = appInfoProvider;
        return this;
    }

    public Application getApplication() {
        return this.application;
    }

    public AppInfoProvider getAppInfo() {
        return this.appInfo;
    }
}
