package com.meituan.android.singleton;

/**
 * The singletons can be made once the app's context is held (ContextHolder.setContext).
 */
public class InitStatus {

    public static boolean isReady() {
        return ContextHolder.getContext() != null;
    }
}
