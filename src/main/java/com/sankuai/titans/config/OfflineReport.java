package com.sankuai.titans.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.sankuai.asl.annotation.constrains.Pattern;
import com.sankuai.asl.annotation.constrains.Required;

/**
 * Offline report configuration
 */
public class OfflineReport {
    /**
     * report name
     */
    @Expose
    @SerializedName("name")
    @Required
    public String name;
    
    /**
     * report url
     */
    @Expose
    @SerializedName("url")
    @Required
    @Pattern
    public String url;
}
