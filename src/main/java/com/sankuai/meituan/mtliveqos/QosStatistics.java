package com.sankuai.meituan.mtliveqos;

import android.content.Context;

import com.dianping.networklog.Logan;
import com.sankuai.meituan.mtliveqos.statistic.QosReport;

import org.json.JSONObject;

import java.util.Map;

/**
 * 质量指标上报：把维度、指标和附加信息整理成一条记录写入 Logan 的质量日志。
 */
public class QosStatistics {
    /** Logan 中质量日志的类型 */
    static final int LOGAN_TYPE = 40;

    public static void report(Context context, QosReport report, Map<String, Float> metrics, Map<String, String> tags) {
        if (report == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("businessType", String.valueOf(report.businessType));
            json.put("eventType", String.valueOf(report.eventType));
            if (metrics != null) {
                json.put("metrics", new JSONObject(metrics));
            }
            if (tags != null) {
                json.put("tags", new JSONObject(tags));
            }
            Logan.w(json.toString(), LOGAN_TYPE, new String[]{"MTLiveQos"});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
