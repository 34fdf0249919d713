package com.sankuai.meituan.mtliveqos.common;

/**
 * 质量上报的分类。
 */
public class QosCommon {

    /** 业务类型 */
    public enum BusinessType {
        UNKNOWN,
        VOD
    }

    /** 事件类型 */
    public enum EventType2 {
        UNKNOW,
        PLAY_EVENT
    }
}
