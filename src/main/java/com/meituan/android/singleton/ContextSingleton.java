package com.meituan.android.singleton;

import android.content.Context;

public class ContextSingleton {

    public static Context getInstance() {
        return ContextHolder.getContext();
    }
}
