// Stand-in for the in-house TTE transport-encryption SDK (com.sankuai.meituan.tte, not served): start-up hook, nothing to load here.
package com.sankuai.meituan.tte;

import android.content.Context;

public class TteInitializer {
    private static volatile Context appContext;

    public static void init(Context context, long timeoutMillis) {
        appContext = context == null ? null : context.getApplicationContext();
    }

    static Context getContext() {
        return appContext;
    }
}
