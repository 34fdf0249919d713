package com.meituan.android.common.metricx.helpers;

import android.content.Context;

import com.meituan.android.singleton.ContextHolder;

/**
 * The app's context for the metrics SDK: the one the app keeps in ContextHolder.
 */
public class ContextProvider {

    private static final ContextProvider INSTANCE = new ContextProvider();

    public static ContextProvider getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return ContextHolder.getContext();
    }
}
