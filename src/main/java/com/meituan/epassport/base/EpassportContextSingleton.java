/*
 * Holds one process-wide Context, set by bindInstance and read by getInstance; volatile makes a
 * newly bound value visible to other threads.
 */
package com.meituan.epassport.base;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 持有全局Context
 */
public class EpassportContextSingleton {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static volatile Context instance;


    public static void bindInstance(Context instance) {
        EpassportContextSingleton.instance = instance;
    }

    public static Context getInstance() {
        return instance;
    }
}
