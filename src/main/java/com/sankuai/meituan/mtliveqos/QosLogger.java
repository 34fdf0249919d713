package com.sankuai.meituan.mtliveqos;

import android.content.Context;

import com.dianping.networklog.Logan;

import org.json.JSONObject;

import java.util.Map;

/**
 * 质量日志：按标签写入 Logan 的质量日志。
 */
public class QosLogger {

    public static void log(Context context, Map<String, String> details, String tag) {
        if (details == null) {
            return;
        }
        Logan.w(tag + ": " + new JSONObject(details), QosStatistics.LOGAN_TYPE, new String[]{"MTLiveQos", tag});
    }
}
