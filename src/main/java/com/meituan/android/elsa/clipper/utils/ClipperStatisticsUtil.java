/*
 * Sends metric values with tags to the monitoring service through a process-wide singleton. The
 * first context passed to getInstance fixes the application context and fills the static tag map
 * with app version, platform and a masked app version string. Each send attaches these tags, then
 * any per-call extras, to a new MetricMonitor, and setBusinessId adds a tag that later sends carry
 * too.
 */
package com.meituan.android.elsa.clipper.utils;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.monitor.MonitorUtil;
import com.dianping.monitor.impl.BaseMonitor;
import com.dianping.monitor.impl.MetricMonitor;
import com.dianping.monitor.impl.MonitorSwitch;
import com.dianping.nvnetwork.NVGlobal;
import com.meituan.android.edfu.utils.LogDispatcher;
import com.meituan.android.elsa.clipper.ClipperEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ClipperStatisticsUtil {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile ClipperStatisticsUtil instance;

    private String appPackage;
    private String maskedAppPackage;

    private Context appContext;

    private String businessId;

    /**
     * Static and replaced by each constructor run, so constructing outside getInstance resets the
     * shared tags, including any BUSINESS_ID.
     */
    public static Map<String, String> commonParams;

    public ClipperStatisticsUtil(Context context) {
        this.appContext = context.getApplicationContext();
        MonitorSwitch.setDebug(ClipperEnvironment.isDebug());
        commonParams = new HashMap<>();
        commonParams.put("APP_VERSION", MonitorUtil.getAppVersion(context));
        commonParams.put("PLATFORM", "Android");
        commonParams.put("CLIPPER_VERSION", getMaskedAppPackage(context));
    }

    /**
     * Only the first call's context is used; later contexts are ignored once the instance exists.
     */
    public static ClipperStatisticsUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (ClipperStatisticsUtil.class) {
                if (instance == null) {
                    instance = new ClipperStatisticsUtil(context);
                }
            }
        }
        return instance;
    }

    public void sendValueWithExtra(String metric, float value, Map<String, String> extra) {
        if (appContext == null) {
            return;
        }

        try {
            // The app id comes from NVGlobal once it is initialized, else 10 is used. A new
            // monitor is built per call, so values and tags never carry over between sends.
            MetricMonitor metricMonitor = new MetricMonitor(NVGlobal.isInit() ? NVGlobal.appId() : 10, appContext, NVGlobal.unionid());
            Map<String, Float> valueMap = new HashMap<>();
            valueMap.put(metric, value);
            addFloatParams(metricMonitor, valueMap);
            // Common tags are added before the caller's extras.
            addStringParams(metricMonitor, commonParams);
            if (extra != null) {
                addStringParams(metricMonitor, extra);
            }
            metricMonitor.send();
            LogDispatcher.debug("ElsaClipper_", "ClipperStatisticsUtil", "send key:"+metric+" ,value:"+value+" ,extra:"+extra);
        } catch (Exception e) {
            // Exceptions from building or sending are logged and swallowed rather than passed to
            // the caller.
            LogDispatcher.logException("ElsaClipper_", "ClipperStatisticsUtil", e);
        }
    }

    public void sendValue(String metric, float value) {
        sendValueWithExtra(metric, value, null);
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
        // Written into the shared tag map, so it is attached to every send after this call.
        commonParams.put("BUSINESS_ID", businessId);
    }

    /**
     * Maps a string's length to a bucket label: null or empty gives "0", otherwise length mod 1000
     * plus 1, so length 5 gives "6" and length 1000 gives "1".
     */
    public static String getLengthBucket(String key) {
        if (TextUtils.isEmpty(key)) return "0";
        int len = key.length();
        len = len % 1000 + 1;
        return String.valueOf(len);
    }

    private void addFloatParams(BaseMonitor metricMonitor, Map<String, Float> paramMaps) {
        if (metricMonitor == null || paramMaps == null || paramMaps.size() <= 0) {
            return;
        }
        for (Map.Entry<String, Float> param: paramMaps.entrySet()) {
            metricMonitor.addValues(param.getKey(), Collections.singletonList(param.getValue()));
        }
    }

    private void addStringParams(BaseMonitor metricMonitor, Map<String, String> paramMaps) {
        if (metricMonitor == null || paramMaps == null || paramMaps.size() <= 0) {
            return;
        }
        for (Map.Entry<String, String> param: paramMaps.entrySet()) {
            metricMonitor.addTag(param.getKey(), param.getValue());
        }
    }

    private String getAppPackage(Context context) {
        if (TextUtils.isEmpty(appPackage)) {
            appPackage = MonitorUtil.getAppVersion(context);
        }
        return appPackage;
    }

    // Keeps all dot-separated parts but the last, which is reduced to its first character plus "xx".
    private String getMaskedAppPackage(Context context) {
        // Cached after the first computation; for example "12.5.30" becomes "12.5.3xx".
        if (!TextUtils.isEmpty(maskedAppPackage)) {
            return maskedAppPackage;
        }
        if (TextUtils.isEmpty(appPackage)) {
            appPackage = getAppPackage(context);
        }
        String[] tokens = appPackage.split("\\.");
        // This happens for a string made only of dots, since split drops trailing empty parts; the
        // raw value is then returned and not cached.
        if (tokens.length == 0) {
            return appPackage;
        }
        int len = tokens.length;

        StringBuilder sb = new StringBuilder();
        for (int i=0; i<len; i++) {
            if (i != len - 1) {
                sb.append(tokens[i]); sb.append(".");
            } else {
                String token = tokens[i];
                if (!TextUtils.isEmpty(token)) {
                    sb.append(token.charAt(0));sb.append("xx");
                }
            }
        }

        maskedAppPackage = sb.toString();
        return maskedAppPackage;
    }
}
