package com.dianping.shield.preload;

import android.app.Application;
import android.os.Handler;

import com.dianping.shield.env.ShieldEnvironment;
import com.dianping.util.Daemon;

/**
 * 启动时预加载 Shield：在后台线程提前加载动态模块的视图类，首次打开动态页面时不再在主线程上做类加载。
 */
public class ShieldPreloadManager {
    public static final ShieldPreloadManager INSTANCE = new ShieldPreloadManager();

    // 动态模块首屏用到的视图类
    private static final String[] PRELOAD_CLASSES = {
            "com.dianping.shield.dynamic.views.DMBaseMarginView",
            "com.dianping.shield.dynamic.views.DMNormalView",
            "com.dianping.shield.dynamic.views.DMGridView",
            "com.dianping.shield.dynamic.views.DMHoverTopView",
            "com.dianping.shield.dynamic.views.DMHoverBottomView",
    };

    private volatile boolean preloaded;

    public void init(Application application) {
        if (ShieldEnvironment.INSTANCE.getApplication() == null) {
            ShieldEnvironment.INSTANCE.setApplication(application);
        }
    }

    /**
     * 只执行一次；找不到的类跳过。
     */
    public void preload() {
        if (preloaded) {
            return;
        }
        preloaded = true;
        final ClassLoader loader = ShieldPreloadManager.class.getClassLoader();
        new Handler(Daemon.looper()).post(new Runnable() {
            @Override
            public void run() {
                for (String name : PRELOAD_CLASSES) {
                    try {
                        Class.forName(name, true, loader);
                    } catch (Throwable ignored) {
                    }
                }
            }
        });
    }
}
