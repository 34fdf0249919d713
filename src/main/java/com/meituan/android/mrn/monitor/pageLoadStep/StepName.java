package com.meituan.android.mrn.monitor.pageLoadStep;

/**
 * MRN 页面加载的各个步骤。
 */
public enum StepName {
    /**
     * 取 bundle（本地或下载）
     */
    FETCH_BUNDLE,
    /**
     * 取引擎并等 React 上下文就绪
     */
    FETCH_INSTANCE,
    /**
     * 加载业务包
     */
    RUN_BUNDLE,
    /**
     * 启动页面组件
     */
    RENDER
}
