package com.dianping.nvnetwork;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide settings of the network library, given once by NVGlobal.init at start.
 */
public class NVGlobal {
    private static volatile Context context;
    private static volatile int appId;
    private static volatile UnionidProvider unionidProvider;
    private static volatile boolean inited;
    private static volatile boolean debug;
    private static volatile int forceTunnel;
    private static volatile boolean wnsDisabled;
    private static volatile boolean multiProcessSupport;
    private static volatile boolean backgroundMode;
    private static volatile int debugErrorPercent;
    private static volatile int debugDelay;
    private static final List<RxInterceptor> globalInterceptors = new CopyOnWriteArrayList<>();

    /**
     * Gives the unionid (the device id the servers know the app by) at the time it is asked.
     */
    public interface UnionidProvider {
        String unionid();
    }

    public static synchronized void init(Context ctx, int id, UnionidProvider provider) {
        context = ctx != null && ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        appId = id;
        unionidProvider = provider;
        inited = true;
    }

    public static boolean isInit() {
        return inited;
    }

    public static Context context() {
        return context;
    }

    public static int appId() {
        return appId;
    }

    public static String unionid() {
        UnionidProvider provider = unionidProvider;
        return provider != null ? provider.unionid() : null;
    }

    public static boolean debug() {
        return debug;
    }

    public static void setDebug(boolean value) {
        debug = value;
    }

    /** The transport debug builds force: 0 none, 2 plain http, 3 the tunnel. */
    public static int forceTunnel() {
        return forceTunnel;
    }

    public static void setForceTunnel(int tunnel) {
        forceTunnel = tunnel;
    }

    public static boolean wnsDisabled() {
        return wnsDisabled;
    }

    public static void disableWns(boolean disabled) {
        wnsDisabled = disabled;
    }

    public static boolean multiProcessSupport() {
        return multiProcessSupport;
    }

    public static void setMultiProcessSupport(boolean support) {
        multiProcessSupport = support;
    }

    public static boolean isBackgroundMode() {
        return backgroundMode;
    }

    public static void setBackgroundModeInner(boolean background) {
        backgroundMode = background;
    }

    /** Debug builds: the share (0-100) of requests the services fail on purpose. */
    public static void debugErrorPercent(int percent) {
        debugErrorPercent = Math.max(0, Math.min(100, percent));
    }

    public static int debugErrorPercent() {
        return debugErrorPercent;
    }

    /** Debug builds: milliseconds every request waits before it goes out. */
    public static void debugDelay(int millis) {
        debugDelay = Math.max(0, millis);
    }

    public static int debugDelay() {
        return debugDelay;
    }

    /** Interceptors every network service runs first. */
    public static void addGlobalInterceptor(RxInterceptor interceptor) {
        if (interceptor != null && !globalInterceptors.contains(interceptor)) {
            globalInterceptors.add(interceptor);
        }
    }

    public static void removeGlobalInterceptor(RxInterceptor interceptor) {
        globalInterceptors.remove(interceptor);
    }

    static List<RxInterceptor> globalInterceptors() {
        return globalInterceptors;
    }
}
