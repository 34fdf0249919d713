package com.dianping.picassocontroller.monitor;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.monitor.impl.MetricMonitor;
import com.dianping.picasso.PicassoEnvironment;

import java.util.Collections;
import java.util.Map;

/**
 * Picasso 页面指标上报（走宿主的 CAT 监控）。
 */
public class MonitorReporter {
    // 宿主未设置 appId 时的上报 appId
    private static final int DEFAULT_APP_ID = 1;

    /**
     * 监控 appId：数字串即为 appId，否则取 Picasso 环境的 appID。
     */
    public static int getMonitorAppId(String appName) {
        if (!TextUtils.isEmpty(appName)) {
            try {
                return Integer.parseInt(appName.trim());
            } catch (NumberFormatException ignored) {
            }
        }
        int appId = PicassoEnvironment.getPicassoEnvironment(null).appID;
        return appId > 0 ? appId : DEFAULT_APP_ID;
    }

    /**
     * 一个请求的耗时，按页面地址、请求 key 与结果打标签。
     */
    public static void reportRequest(Context context, String pageUrl, String requestKey, String requestProcess, long costTime) {
        if (context == null) {
            return;
        }
        MetricMonitor monitor = new MetricMonitor(getMonitorAppId(null), context.getApplicationContext());
        monitor.addTag("pageUrl", pageUrl == null ? "" : pageUrl);
        monitor.addTag("requestKey", requestKey == null ? "" : requestKey);
        monitor.addTag("process", requestProcess == null ? "" : requestProcess);
        monitor.addValues("picasso_request_time", Collections.singletonList((float) costTime));
        monitor.send();
    }

    /**
     * 一组指标：tags 为标签，values 中的数值各作一个指标值上报。
     */
    public static void report(Context context, Map<String, String> tags, Map<String, Object> values) {
        if (context == null) {
            return;
        }
        MetricMonitor monitor = new MetricMonitor(getMonitorAppId(null), context.getApplicationContext());
        if (tags != null) {
            for (Map.Entry<String, String> tag : tags.entrySet()) {
                monitor.addTag(tag.getKey(), tag.getValue() == null ? "" : tag.getValue());
            }
        }
        if (values != null) {
            for (Map.Entry<String, Object> value : values.entrySet()) {
                if (value.getValue() instanceof Number) {
                    monitor.addValues(value.getKey(), Collections.singletonList(((Number) value.getValue()).floatValue()));
                }
            }
        }
        monitor.send();
    }
}
