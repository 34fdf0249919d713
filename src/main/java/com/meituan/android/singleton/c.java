package com.meituan.android.singleton;

import android.content.Context;

/**
 * ContextHolder.getContext under the short name some callers use.
 */
public class c {

    public static Context a() {
        return ContextHolder.getContext();
    }
}
