// Stand-in for the Pike long-link push SDK: keeps its settings; no long link is opened (it counts as up, so the reconnect task runs once it is set).
package com.dianping.sdk.pike;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Process-wide settings of the Pike push clients, given at start.
 */
public final class PikeSdk {
    private static volatile Context context;
    private static volatile String appId;
    private static volatile UnionIdProvider unionIdProvider;
    private static volatile Runnable reconnectTask;

    /**
     * Gives the unionid the push server knows the device by.
     */
    public interface UnionIdProvider {
        String unionid();
    }

    private PikeSdk() {
    }

    public static void init(Context ctx, int id, UnionIdProvider provider) {
        init(ctx, String.valueOf(id), provider);
    }

    public static void init(Context ctx, String id, UnionIdProvider provider) {
        context = ctx != null && ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        appId = id;
        unionIdProvider = provider;
    }

    public static boolean isInit() {
        return context != null;
    }

    public static Context getContext() {
        return context;
    }

    public static String getAppId() {
        return appId;
    }

    public static String unionid() {
        UnionIdProvider provider = unionIdProvider;
        return provider != null ? provider.unionid() : null;
    }

    /**
     * Run when the SDK's link to the push server is up, at first and after each drop, so the app
     * (re)connects its clients. Here the link is up at once: the task runs on the main thread.
     */
    public static void setReconnectTask(Runnable task) {
        reconnectTask = task;
        if (task != null) {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }

    public static Runnable getReconnectTask() {
        return reconnectTask;
    }
}
