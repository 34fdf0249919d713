package com.meituan.doraemon.router;

/**
 * 接收 MCEventRouter 分发的事件
 */
public interface IMCEventReceiver {
    void onReceive(String action, String params);
}
