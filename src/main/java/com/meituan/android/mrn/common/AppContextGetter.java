package com.meituan.android.mrn.common;

import android.content.Context;

/**
 * MRN 持有的 Application Context，由 MRN 初始化（MTReactLauncher.init）时写入。
 */
public class AppContextGetter {
    private static volatile Context sContext;

    public static void setContext(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Context getContext() {
        return sContext;
    }
}
