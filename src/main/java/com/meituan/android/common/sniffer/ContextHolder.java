package com.meituan.android.common.sniffer;

import android.content.Context;

/**
 * Holds the application context the sniffer was initialised with.
 */
public class ContextHolder {
    private static final ContextHolder INSTANCE = new ContextHolder();
    private volatile Context context;

    public static ContextHolder getInstance() {
        return INSTANCE;
    }

    public void updateContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
