/*
 * Decides by random draw whether to report four kinds of passport events. Each method reads its
 * rate from MonitorConfigUtils as a count out of 100000 and draws from one shared Random. Only
 * when the draw falls below the rate does it build a tag map and call
 * MetricReporter.reportSampled. The same map is passed both as tags and as value tags, and the
 * rate is passed on after conversion by toRatio.
 */
package com.meituan.passport.standard.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class SamplingReporter {

    public static ChangeQuickRedirect changeQuickRedirect;

    // Sample rates are counted per 100000
    private static final Random random = new Random();

    public static void reportLogout(final String url, String code, final String networkType) {
        if (PatchProxy.isSupport(new Object[]{url, code, networkType}, null, changeQuickRedirect, true, "24a7b45374b25dd309a83bb9166bd33f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url, code, networkType}, null, changeQuickRedirect, true, "24a7b45374b25dd309a83bb9166bd33f");
            return;
        }
        int sr = MonitorConfigUtils.getStdLogout();
        // nextInt(100000) yields 0 to 99999. A rate of 500 therefore passes about 500 draws in
        // 100000 (0.5%), a rate of 0 or less never reports and 100000 or more always reports.
        if (random.nextInt(100000) < sr) {
            Map<String, Object> tmpTag = new HashMap<>();
            tmpTag.put("code", code);
            tmpTag.put("URL", url);
            tmpTag.put("networkType", networkType);

            // The value sent is the constant 1 for each reported event. Because tmpTag is both
            // tags and value tags, the "$sr" entry added by reportSampled ends up in both.
            MetricReporter.reportSampled("biz_passport_std_logout", tmpTag, 1, tmpTag, MonitorConfigUtils.toRatio(sr));
        }
    }

    public static void reportRequestPluginTime(String name, boolean action, double value, String networkType) {
        if (PatchProxy.isSupport(new Object[]{name, Byte.valueOf(action ? (byte) 1 : (byte) 0), Double.valueOf(value), networkType}, null, changeQuickRedirect, true, "5aa16f17d91dc767892b49f0fe6fb534", 4611686018427387904L)) {
             PatchProxy.accessDispatch(new Object[]{name, Byte.valueOf(action ? (byte) 1 : (byte) 0), Double.valueOf(value), networkType}, null, changeQuickRedirect, true, "5aa16f17d91dc767892b49f0fe6fb534");
            return;
        }
        // action selects between the hit and not-hit rates, so the two cases can be sampled at
        // different rates. It is also stored as the Boolean "handle" tag.
        int sr = action ? MonitorConfigUtils.getStdRequestHitTime() : MonitorConfigUtils.getStdRequestNotHitTime();
        if (random.nextInt(100000) < sr) {
            Map<String, Object> tmpTag = new HashMap<>();
            tmpTag.put("type", name);
            tmpTag.put("handle", action);
            tmpTag.put("networkType", networkType);
            // businessVersion is the fixed text "1" on both plugin-time metrics.
            tmpTag.put("businessVersion", "1");

            MetricReporter.reportSampled("biz_passport_std_request_plugin_time", tmpTag, value, tmpTag, MonitorConfigUtils.toRatio(sr));
        }
    }

    public static void reportResponsePluginTime(String name, String action, double value, boolean handle, String networkType) {
        if (PatchProxy.isSupport(new Object[]{name, action, Double.valueOf(value), Byte.valueOf(handle ? (byte) 1 : (byte) 0), networkType}, null, changeQuickRedirect, true, "29b6cde952ebc9b1a4c981c05826c3c6", 4611686018427387904L)) {
             PatchProxy.accessDispatch(new Object[]{name, action, Double.valueOf(value), Byte.valueOf(handle ? (byte) 1 : (byte) 0), networkType}, null, changeQuickRedirect, true, "29b6cde952ebc9b1a4c981c05826c3c6");
            return;
        }
        // Here the boolean handle only selects the rate, while the "handle" tag holds the action
        // string, unlike the request variant, where that tag holds a boolean.
        int sr = handle ? MonitorConfigUtils.getStdResponseHitTime() : MonitorConfigUtils.getStdResponseNotHitTime();
        if (random.nextInt(100000) < sr) {
            Map<String, Object> tmpTag = new HashMap<>();
            tmpTag.put("type", name);
            tmpTag.put("handle", action);
            tmpTag.put("networkType", networkType);
            tmpTag.put("businessVersion", "1");

            MetricReporter.reportSampled("biz_passport_std_response_plugin_time", tmpTag, value, tmpTag, MonitorConfigUtils.toRatio(sr));
        }
    }


    public static void reportRequestOversize(int code, final String url, final String networkType) {
        if (PatchProxy.isSupport(new Object[]{code, url, networkType}, null, changeQuickRedirect, true, "514353d4373cac67e4c30af24c11df72", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{code, url, networkType}, null, changeQuickRedirect, true, "514353d4373cac67e4c30af24c11df72");
            return;
        }
        int sr = MonitorConfigUtils.getStdRequestOversize();
        if (random.nextInt(100000) < sr) {
            Map<String, Object> tmpTag = new HashMap<>();
            // code is boxed as an Integer in the tag map. MetricReporter later turns it into text
            // for the monitor and into a JSON number for Babel.
            tmpTag.put("code", Integer.valueOf(code));
            tmpTag.put("URL", url);
            tmpTag.put("networkType", networkType);

            MetricReporter.reportSampled("biz_passport_std_request_oversize", tmpTag, 1, tmpTag, MonitorConfigUtils.toRatio(sr));
        }
    }
}
