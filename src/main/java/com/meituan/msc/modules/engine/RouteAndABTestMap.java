/*
 * Carries a channel name, a minimum build id, a path mapping and an A/B-test mapping, exposed only
 * through getters.
 */
package com.meituan.msc.modules.engine;

import android.support.annotation.Keep;

import java.util.HashMap;
import java.util.Map;

@Keep
public class RouteAndABTestMap {

    private String channelName;

    private String mscMinBuildId;
    
    private Map<String, String> pathMapping;

    private Map<String, String> abTestMapping;

    /**
     * Both maps start empty, so their getters return a non-null map right after construction.
     * Nothing in this class sets channelName or mscMinBuildId.
     */
    public RouteAndABTestMap() {
        pathMapping = new HashMap<>();

        abTestMapping = new HashMap<>();
    }

    public String getChannelName() {
        return channelName;
    }

    public String getMscMinBuildId() {
        return mscMinBuildId;
    }

    /**
     * Returns the live map rather than a copy, so changes made by callers are seen by every holder
     * of this object.
     */
    public Map<String, String> getPathMapping() {
        return pathMapping;
    }

    public Map<String, String> getAbTestMapping() {
        return abTestMapping;
    }
}
