/*
 * Holds aggregated stage timing for MSI APIs: overall call count and duration, plus one item per
 * API with its own totals and per-call start and end times.
 */
package com.meituan.msi.metrics;

import com.meituan.msi.annotations.MsiSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description msi api各stage耗时的统计数据
 */
@MsiSupport
public class ApiStageStatisticData {

    /**
     * Holds one entry per API, each carrying its own count and duration totals.
     */
    public List<ApiStageStatisticItem> apiDetails = new ArrayList<>();

    /*数据是否已被刷新*/
    public boolean isJSCAPIDataFlushed;

    /**
     * These overall totals are set apart from the per-item totals in apiDetails.
     */
    public int totalCount;

    public long totalDuration;

    @MsiSupport
    public static class ApiStageStatisticItem {

        public String name;

        public String scope;

        // 从startTime 到 endTime 的总时长
        public long totalDuration;

        // 调用次数
        public int totalCount;

        // 是否是同步接口，可能为null，所以用Boolean定义
        public transient Boolean isSyncApi;

        // 每次api调用的起止时间戳
        public transient List<ApiTimestamp> apiTimestamps = new ArrayList<>();

        /*数据是否已被刷新*/
        public transient boolean isJSCAPIDataFlushed;
    }


    /**
     * Holds one call's start and end times; an item's totalDuration is described as the time from
     * startTime to endTime.
     */
    public static class ApiTimestamp {
        public long startTime;
        public long endTime;
    }

}
