package com.sankuai.meituan.mtliveqos.statistic;

import com.sankuai.meituan.mtliveqos.common.QosCommon;

/**
 * 一条质量上报的公共维度。
 */
public class QosReport {
    public QosCommon.BusinessType businessType = QosCommon.BusinessType.UNKNOWN;
    public QosCommon.EventType2 eventType = QosCommon.EventType2.UNKNOW;
}
