package com.sankuai.meituan.mtliveqos.common;

/**
 * 质量数据上报方的设置。
 */
public interface QosReporter {
    /** 是否输出调试日志 */
    boolean isDebug();
}
