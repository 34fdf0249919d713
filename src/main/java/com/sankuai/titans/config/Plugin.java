/*
 * Gson-mapped holder for a blacklist read from the JSON key "blackList".
 */
package com.sankuai.titans.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * 黑名单配置参数
 */
public class Plugin {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Expose
    @SerializedName("blackList")
    private List<String> blackList;

    /**
     * Null if the key was absent; the stored list itself is returned.
     */
    public List<String> getBlackList() {
        return blackList;
    }
}
