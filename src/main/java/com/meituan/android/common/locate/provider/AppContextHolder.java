/*
 * Holds one process-wide Context in a static field: setContext replaces it, and getContext returns
 * the last value set, or null before any call.
 */
package com.meituan.android.common.locate.provider;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;

public class AppContextHolder {


    private static Context context;
    public static ChangeQuickRedirect changeQuickRedirect;


    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        AppContextHolder.context = context;
    }

}
