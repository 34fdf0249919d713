package com.meituan.epassport.base.staterx;

/**
 * 有启用/禁用状态的控件（如隐私协议勾选框）
 */
public interface IStateObservable {

    State getState();

    /**
     * 只保留一个观察者；订阅时立即回调当前状态
     */
    void subscribe(IStateObserver observer);
}
