/*
 * Describes one map query statistic: Gson writes the query kind, the statistics type and the
 * duration under the keys in their annotations, and getEventName always returns the same constant
 * event identifier.
 */
package com.sankuai.meituan.mapsdk.core.statistics;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class MapQueryEvent implements StatsEvent {
    //静态变量
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * query类型
     **/
    @SerializedName("qurey-type")
    public String queryType;

    /**
     * 统计类型
     **/
    @SerializedName("type")
    public String type;

    /**
     * 时间统计
     **/
    @SerializedName("duration")
    public long duration;

    @Override
    public String getEventName() {
        return "b_ditu_up4rl2s5_mc";
    }
}
