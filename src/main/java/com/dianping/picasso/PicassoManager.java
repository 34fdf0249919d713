package com.dianping.picasso;

import android.content.Context;
import android.text.TextUtils;

/**
 * Picasso 的全局入口：宿主启动时写入环境，调试页面开启远程调试。
 */
public class PicassoManager {
    private static volatile String debugServiceDomain;

    public static void setPicassoEnvironment(Context context, int appId, boolean debug, String unionId) {
        PicassoEnvironment env = PicassoEnvironment.getPicassoEnvironment(context);
        env.appID = appId;
        env.isDebug = debug;
        env.unionId = unionId;
        ParsingJSHelper.sContext = PicassoEnvironment.globalContext;
    }

    // 宿主是否为调试包
    public static boolean isDebuggable() {
        return PicassoEnvironment.getPicassoEnvironment(null).isDebug;
    }

    // 是否已连上调试服务（playground 推送 JS）
    public static boolean isDebugMode() {
        return !TextUtils.isEmpty(debugServiceDomain);
    }

    public static void startDebugServiceDomain(String domain) {
        debugServiceDomain = domain;
    }
}
