package com.meituan.android.mrn.monitor.pageLoadStep;

/**
 * 加载步骤的开始或结束。
 */
public enum StepPoint {
    POINT_START,
    POINT_END
}
