package com.sankuai.meituan.multiprocess;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * application 的 context holder
 */
public class AppContextHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;
    private static AppConfig appConfig;

    /**
     * 设置 application context 和应用信息
     *
     * @param context   application 对象
     * @param appConfig 应用环境信息
     */
    public static void setup(Context context, AppConfig appConfig) {
        // Must run before any getter, Logger2 or MetricsData use, because both getters return null
        // until then. The context passed in is held in a static field for the life of the process.
        AppContextHolder.appConfig = appConfig;
        AppContextHolder.appContext = context;
    }

    /**
     * 获取 context
     *
     * @return application
     */
    public static Context getAppContext() {
        return appContext;
    }

    /**
     * 获取应用信息
     *
     * @return 应用的配置
     */
    @NonNull
    public static AppConfig getAppConfig() {
        return appConfig;
    }
}
