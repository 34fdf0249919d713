/*
 * Keeps one shared Context in a volatile static field; getContext returns null until setContext
 * has been called.
 */
package com.meituan.android.singleton;

import android.content.Context;

/**
 * 储存Context的单例类。
 */
public class ContextHolder {
    private volatile static Context context;

    public static void setContext(Context app){
        context = app;
    }

    public static Context getContext(){
        return context;
    }
}
