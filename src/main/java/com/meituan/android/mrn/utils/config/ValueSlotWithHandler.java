package com.meituan.android.mrn.utils.config;

/**
 * 带处理者的配置值槽。
 */
public abstract class ValueSlotWithHandler<T> {
    private final IConfigHandler<T> mHandler;

    public ValueSlotWithHandler(IConfigHandler<T> handler) {
        mHandler = handler;
    }

    public IConfigHandler<T> getHandler() {
        return mHandler;
    }

    public abstract T getValueSlot();
}
