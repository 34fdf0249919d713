package com.meituan.android.singleton;

/**
 * A singleton made on first use by create().
 */
public abstract class LazySingleton<T> {

    private volatile T instance;

    protected abstract T create();

    public final T get() {
        if (instance == null) {
            synchronized (this) {
                if (instance == null) {
                    instance = create();
                }
            }
        }
        return instance;
    }
}
