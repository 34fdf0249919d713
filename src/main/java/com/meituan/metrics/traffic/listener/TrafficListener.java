package com.meituan.metrics.traffic.listener;

import com.meituan.metrics.traffic.TrafficRecord;

/**
 * 流量监听的公共类型。只关心前后台、上报等事件的监听不必处理单次流量。
 */
public interface TrafficListener {
    /**
     * 每记下一次流量回调一次，source 为流量来源（见 TrafficRecord.SOURCE_*）。
     */
    default void onTrafficRecorded(TrafficRecord record, int source) {
    }
}
