package com.meituan.android.common.weaver.impl;

import android.content.Context;

/**
 * Weaver 的入口：记下宿主能力和配置，只初始化一次。
 */
public class WeaverProxy {
    private static volatile Context sContext;
    private static volatile IFFPConfig sConfig;

    public static synchronized void init(Context context, IShell shell, IFFPConfig config) {
        if (sContext != null) {
            return;
        }
        Context app = context.getApplicationContext();
        sContext = app != null ? app : context;
        Inner.shell = shell;
        sConfig = config;
    }
}
