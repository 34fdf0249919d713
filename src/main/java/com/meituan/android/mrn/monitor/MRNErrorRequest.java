package com.meituan.android.mrn.monitor;

import android.support.annotation.Keep;

/**
 * 上报给错误收集服务的一条 JS 错误。
 */
@Keep
public class MRNErrorRequest {

    /**
     * 出错位置（最后一帧的行列号）。
     */
    @Keep
    public static class DynamicMetric {
        public int rowNum;
        public int colNum;
    }

    public String project;
    public String pageUrl;
    public String subBiz;
    public String category;
    public String sec_category;
    public String level;
    public String city;
    public String network;
    public String container;
    public String os;
    public String unionId;
    public String timestamp;
    public String content;
    public DynamicMetric dynamicMetric;

    public MRNErrorRequest(String project, String pageUrl, String subBiz, String category, String secCategory,
                           String level, String city, String network, String container, String os,
                           String unionId, String timestamp, String content) {
        this.project = project;
        this.pageUrl = pageUrl;
        this.subBiz = subBiz;
        this.category = category;
        this.sec_category = secCategory;
        this.level = level;
        this.city = city;
        this.network = network;
        this.container = container;
        this.os = os;
        this.unionId = unionId;
        this.timestamp = timestamp;
        this.content = content;
    }
}
