// Stand-in for com.sankuai.meituan.bundle (the maker's offline web-bundle service, not served): init only records the app id; no offline bundles are downloaded here.
package com.sankuai.meituan.bundle.service;

import android.content.Context;

public class BundleService {
    private static volatile Context appContext;
    private static volatile int appId;

    /**
     * @param appId    业务方 id
     * @param listener 初始化回调，可为 null
     */
    public static synchronized void init(Context context, int appId, Runnable listener) {
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            BundleService.appId = appId;
        }
        if (listener != null) {
            listener.run();
        }
    }
}
