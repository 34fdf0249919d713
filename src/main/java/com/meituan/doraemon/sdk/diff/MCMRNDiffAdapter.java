package com.meituan.doraemon.sdk.diff;

import android.view.View;

import com.meituan.android.mrn.monitor.MRNFsTimeLoggerImpl;

/**
 * 适配不同 MRN 版本的差异
 */
public class MCMRNDiffAdapter {

    /**
     * 预渲染的页面在挂到窗口前已完成布局，首屏时间的判断要对整棵 View 树重新做一次：把根 View 交给首屏记录器
     */
    public static void triggerFmpJudgeWithAllView(MRNFsTimeLoggerImpl fsTimeLogger, View rootView) {
        if (fsTimeLogger == null || rootView == null || fsTimeLogger.isReachedRootViewBottom()) {
            return;
        }
        fsTimeLogger.attachView(rootView);
    }
}
