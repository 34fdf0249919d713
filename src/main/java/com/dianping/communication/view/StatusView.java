/*
 * Load-state view contract that is told when loading starts, ends or fails.
 */
package com.dianping.communication.view;

/**
 * 加载状态View
 */
public interface StatusView {

    void onLoadStart();

    void onLoadEnd();

    void onLoadFailed(String errorMsg);
}
