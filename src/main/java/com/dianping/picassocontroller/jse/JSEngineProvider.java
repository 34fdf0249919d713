package com.dianping.picassocontroller.jse;

import android.content.Context;
import android.os.Handler;

import com.dianping.util.Daemon;

/**
 * 进程内的 Picasso JS 引擎。引擎本身不在本工程内（com.dianping.jscore 为替身），这里只提供它的线程。
 */
public class JSEngineProvider {
    private static volatile JSEngineProvider instance;

    private final Engine engine = new Engine();

    public static JSEngineProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (JSEngineProvider.class) {
                if (instance == null) {
                    instance = new JSEngineProvider();
                }
            }
        }
        return instance;
    }

    public Engine getEngine() {
        return engine;
    }

    public static class Engine {
        private final Handler handler = new Handler(Daemon.looper());

        // JS 线程的 Handler
        public Handler getHandler() {
            return handler;
        }
    }
}
