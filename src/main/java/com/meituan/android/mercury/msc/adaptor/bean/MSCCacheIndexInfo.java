/*
 * Holds one cache index entry in public mutable fields: app id, publish id, a long time value,
 * extra parameters and product type; @Keep shields it from code shrinking, and toString prints all
 * five fields.
 */
package com.meituan.android.mercury.msc.adaptor.bean;

import android.support.annotation.Keep;

import com.meituan.met.mercury.load.bean.ExtraParamsBean;

import java.util.List;

/**
 * description: msc的缓存索引信息
 */
@Keep
public class MSCCacheIndexInfo {

    public String appId;

    public long getTime;

    public String publishId;

    public List<ExtraParamsBean> extraParams;

    public String productType;

    /**
     * Arguments come as appId, publishId, getTime, which differs from the field order; the list
     * reference is stored as given.
     */
    public MSCCacheIndexInfo(String appId, String publishId, long getTime, List<ExtraParamsBean> extraParams, String productType) {
        this.appId = appId;
        this.publishId = publishId;
        this.getTime = getTime;
        this.extraParams = extraParams;
        this.productType = productType;
    }

    @Override
    public String toString() {
        return "MSCCacheIndexInfo{" +
                "appId='" + appId + '\'' +
                ", getTime=" + getTime +
                ", publishId='" + publishId + '\'' +
                ", extraParams=" + extraParams +
                ", productType='" + productType + '\'' +
                '}';
    }
}
