/*
 * Gson-serialized statistics event holding a type, a query type under the JSON key "qurey-type",
 * and a duration. As a Reportable, it always reports under one fixed key.
 */
package com.sankuai.meituan.mapsdk.core.statistics;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 统计事件
 */
public class StatisticsEvent implements Reportable {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("type")
    public String type;

    @SerializedName("qurey-type")
    public String queryType;

    @SerializedName("duration")
    public long duration;

    @Override
    public String getReportKey() {
        return "b_ditu_up4rl2s5_mc";
    }
}
