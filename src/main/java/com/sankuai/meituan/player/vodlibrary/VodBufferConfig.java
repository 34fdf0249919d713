/*
 * Carries per-player buffering settings: an enabled flag, a percent, minimum and maximum cache
 * sizes, a title, a source id and type, and free-form extras.
 */
package com.sankuai.meituan.player.vodlibrary;

import java.util.HashMap;

public class VodBufferConfig {

    /**
     * Defaults of 5 MiB (5,242,880 bytes) and 30 MiB (31,457,280 bytes); they are read at
     * construction, so changing them affects only configs created afterwards.
     */
    public static int minCacheSize = 5 * 1024 * 1024;
    public static int maxCacheSize = 30 * 1024 * 1024;

    private boolean enabled;
    private int percent;
    private int minCache;
    private int maxCache;
    private String title;
    private String sourceId;
    private String sourceType;
    /**
     * Null until setExtras is called; getExtras returns this same map.
     */
    private HashMap<String, Object> extras;

    public VodBufferConfig() {
        this.enabled = true;
        this.percent = 100;
        this.minCache = minCacheSize;
        this.maxCache = maxCacheSize;
        // String fields start empty rather than null until setSource assigns the source values.
        this.title = "";
        this.sourceId = "";
        this.sourceType = "";
    }

    public void setSource(String sourceId, String sourceType) {
        this.sourceId = sourceId;
        this.sourceType = sourceType;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public int getPercent() {
        return percent;
    }

    public int getMinCache() {
        return minCache;
    }

    public HashMap<String, Object> getExtras() {
        return extras;
    }

    public void setExtras(HashMap<String, Object> extras) {
        this.extras = extras;
    }
}
