package com.meituan.doraemon.sdk.prerender;

/**
 * 预渲染的页面开始执行 JS 包
 */
public interface OnRunningJSBundleListener {
    /**
     * @param isInitialRun 是否为首次执行
     * @param hasError     执行中是否出错
     */
    void onRunJSBundle(boolean isInitialRun, boolean hasError);
}
