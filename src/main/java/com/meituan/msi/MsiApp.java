package com.meituan.msi;

import android.content.Context;

import com.meituan.msi.api.font.DefaultFontProvider;
import com.meituan.msi.api.font.FontProvider;
import com.meituan.msi.context.LaunchOptions;
import com.meituan.msi.defaultcontext.DefaultMsiConfig;
import com.meituan.msi.defaultcontext.HostRouteConfig;
import com.meituan.msi.interceptor.Interceptor2;
import com.meituan.msi.location.LocationManager;
import com.meituan.msi.provider.AppInfoProvider;
import com.meituan.msi.provider.g;

import java.io.File;

/**
 * MSI 全局环境：应用 Context、宿主信息、跳转配置、字体等（宿主在 MsiModuleInit 里设置）
 */
public class MsiApp {

    private static volatile MsiApp instance;
    private static volatile Context appContext;

    private static volatile g hostInfo;
    private static volatile HostRouteConfig routeConfig;
    private static volatile LaunchOptions launchOptions;
    private static volatile Interceptor2 interceptor;
    private static volatile FontProvider fontProvider;
    private static volatile LocationManager locationManager;

    public static MsiApp getInstance() {
        if (instance == null) {
            synchronized (MsiApp.class) {
                if (instance == null) {
                    instance = new MsiApp();
                }
            }
        }
        return instance;
    }

    /**
     * 宿主初始化：记录应用 Context 和宿主信息
     */
    public static void init(Context context, g info) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        hostInfo = info;
    }

    /**
     * 宿主的页面跳转配置（scheme/host/path/query key）
     */
    public static void setRouteConfig(HostRouteConfig config) {
        routeConfig = config;
    }

    public static Context getContext() {
        return appContext;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Context context() {
        return appContext;
    }

    public static Context i() {
        return appContext;
    }

    public static boolean isDebug() {
        return hostInfo != null && hostInfo.f();
    }

    public String getAppId() {
        return hostInfo == null ? "" : hostInfo.a();
    }

    public static AppInfoProvider getAppInfoProvider() {
        return hostInfo;
    }

    public static g getUuidProvider() {
        return hostInfo;
    }

    public String getRedirectScheme() {
        return routeConfig == null ? null : routeConfig.b();
    }

    public String getRedirectHost() {
        return routeConfig == null ? null : routeConfig.c();
    }

    public String getRedirectPath() {
        return routeConfig == null ? null : routeConfig.d();
    }

    public String getRedirectQueryKey() {
        return routeConfig == null ? null : routeConfig.e();
    }

    /**
     * 宿主跳转配置，未设置时为空配置
     */
    public static HostRouteConfig config() {
        HostRouteConfig config = routeConfig;
        return config != null ? config : HostRouteConfig.EMPTY;
    }

    public static LaunchOptions getLaunchOptions() {
        if (launchOptions == null) {
            launchOptions = new DefaultMsiConfig();
        }
        return launchOptions;
    }

    /**
     * MSI 文件（msifile://）的根目录
     */
    public static String getRootDir() {
        Context context = appContext;
        if (context == null) {
            return null;
        }
        return new File(context.getFilesDir(), "msi").getAbsolutePath();
    }

    public static Interceptor2 getInterceptor() {
        return interceptor;
    }

    public static void setInterceptor(Interceptor2 hostInterceptor) {
        interceptor = hostInterceptor;
    }

    public static FontProvider getFontProvider() {
        if (fontProvider == null) {
            synchronized (MsiApp.class) {
                if (fontProvider == null) {
                    fontProvider = new DefaultFontProvider();
                }
            }
        }
        return fontProvider;
    }

    public static FontProvider getTypefaceProvider() {
        return getFontProvider();
    }

    public static LocationManager getLocationManager() {
        return locationManager;
    }
}
