package com.meituan.android.mrn.engine;

/**
 * MRN 引擎实例的状态。
 */
public enum MRNInstanceState {
    /**
     * 正在创建 React 上下文
     */
    PENDING,
    /**
     * 上下文已就绪，还没有加载业务包
     */
    READY,
    /**
     * 已加载业务包，当前没有页面在用
     */
    DIRTY,
    /**
     * 有页面正在使用
     */
    USED,
    /**
     * 创建失败或 JS 出错，不能再复用
     */
    ERROR,
    /**
     * 已销毁
     */
    DESTROY
}
