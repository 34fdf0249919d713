/*
 * Holds the request-cache switches per page type, the start delay and interval values, and the
 * list of requests to cache, all mapped by Gson from the serialized keys.
 */
package com.sankuai.mhotel.egg.service.net.ahead.config;

import com.google.gson.annotations.SerializedName;
import com.sankuai.mhotel.egg.bean.NoProguard;

import java.util.List;

public class RequestCacheConfig {

    @SerializedName("request_cache_mrn_switcher")
    private boolean mrnEnable;
    @SerializedName("request_cache_h5_switcher")
    private boolean h5Enable;
    @SerializedName("request_cache_mc_switcher")
    private boolean mcEnable;

    /**
     * Both timing values stay 0 when their keys are missing, as Gson leaves absent primitives at
     * their defaults.
     */
    @SerializedName("start_delay_time")
    private long startDelayTime;
    @SerializedName("request_interval_time")
    private long requestIntervalTime;

    @SerializedName("request_cache_setting")
    private BizConfig bizConfig;

    /**
     * Null when request_cache_setting was absent from the source JSON.
     */
    public List<RequestConfig> getRequestList(){
        return bizConfig != null ? bizConfig.requestList : null;
    }

    /**
     * Returns at the first matching type; null or unknown types fall through and yield false.
     */
    public boolean isSwitchOn(String type) {
        if (PageConfigs.PAGE_MRN.equals(type)) {
            return mrnEnable;
        }

        if (PageConfigs.PAGE_H5.equals(type)) {
            return h5Enable;
        }

        if (PageConfigs.PAGE_MC.equals(type)) {
            return mcEnable;
        }

        return false;
    }

    public long getStartDelayTime() {
        return startDelayTime;
    }

    public long getRequestIntervalTime() {
        return requestIntervalTime;
    }

    @NoProguard
    public static class BizConfig {
        public List<RequestConfig> requestList;
    }
}
