// Stand-in for com.meituan.android.common.babel (outside library not served here): metric reports become Babel logs kept on the device.
package com.meituan.android.common.babel;

import java.util.HashMap;
import java.util.Map;

public class MQC {
    /**
     * 一条质量指标：category 为上报通道，metrics 为指标名，value 为数值；cache 与 details 合并为附加维度。
     */
    public static void report(String category, String appTag, String metrics, double value,
                              Map<String, Object> cache, Map<String, Object> extra, Map<String, Object> details) {
        Map<String, Object> option = new HashMap<>();
        if (cache != null) {
            option.putAll(cache);
        }
        if (extra != null) {
            option.putAll(extra);
        }
        if (details != null) {
            option.putAll(details);
        }
        option.put("appTag", appTag);
        Babel.log(new com.meituan.android.common.kitefly.Log.Builder(null)
                .tag(metrics).value(value).reportChannel(category).optional(option).build());
    }
}
