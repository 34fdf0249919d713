/*
 * Holds one shared Application in a volatile static field; getApplication returns null until
 * setApplication runs.
 */
package com.meituan.android.singleton;

import android.app.Application;

/**
 * 储存Application的单例类。
 */
public class ApplicationHolder {
    private volatile static Application application;

    public static void setApplication(Application app){
        application = app;
    }

    public static Application getApplication(){
        return application;
    }
}
