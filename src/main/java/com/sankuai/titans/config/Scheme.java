/*
 * Gson-mapped holder for two string lists read from the JSON keys "ehwebview" and "white".
 */
package com.sankuai.titans.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * scheme 配置：ehwebview 列表与白名单
 */
public class Scheme {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Expose
    @SerializedName("ehwebview")
    private List<String> ehwebview;

    @Expose
    @SerializedName("white")
    private List<String> white;

    public List<String> getWhite() {
        return white;
    }

    public List<String> getEhwebview() {
        return ehwebview;
    }
}
