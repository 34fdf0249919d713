package com.meituan.android.mrn.monitor;

import android.os.Build;
import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.mrn.config.AppProvider;
import com.meituan.android.mrn.config.IAppProvider;
import com.meituan.android.mrn.engine.MRNBundleUtils;
import com.meituan.android.mrn.engine.MRNInstance;
import com.meituan.android.mrn.utils.FsRenderTimeBean;

import java.util.HashMap;
import java.util.Map;

/**
 * MRN 指标上报：先 appendTag 追加维度，再 sendXxx 上报一个指标值（Babel，prism-report-mrn 通道）。
 */
public class MRNDashboard {
    private static final String TAG = "MRNDashboard";
    public static final String REPORT_CHANNEL = "prism-report-mrn";

    private final Map<String, Object> mTags = new HashMap<>();

    private MRNDashboard() {
        mTags.putAll(getMetricsBaseOption());
    }

    public static MRNDashboard newInstance() {
        return new MRNDashboard();
    }

    /**
     * 每个指标都带的公共维度：App、MRN 版本、系统。
     */
    public static Map<String, Object> getMetricsBaseOption() {
        Map<String, Object> options = new HashMap<>();
        IAppProvider provider = AppProvider.instance();
        if (provider != null) {
            options.put("appName", provider.getAppName());
            options.put("appVersion", provider.getVersionName());
            options.put("mrnVersion", provider.getMRNVersion());
        }
        options.put("platform", "Android");
        options.put("osVersion", Build.VERSION.RELEASE);
        return options;
    }

    /**
     * rn_biz_entry 中的 biz，取不到时为空串。
     */
    public static String obtainBiz(String bundleName) {
        String biz = MRNBundleUtils.getBizName(bundleName);
        return biz == null ? "" : biz;
    }

    public MRNDashboard appendTag(String key, String value) {
        if (!TextUtils.isEmpty(key)) {
            mTags.put(key, value);
        }
        return this;
    }

    public MRNDashboard appendTags(Map<String, String> tags) {
        if (tags != null) {
            for (Map.Entry<String, String> entry : tags.entrySet()) {
                appendTag(entry.getKey(), entry.getValue());
            }
        }
        return this;
    }

    /**
     * 追加实例当前 bundle 的名称、版本与 biz。
     */
    public MRNDashboard appendInstance(MRNInstance instance) {
        if (instance != null && instance.bundle != null) {
            appendTag("bundleName", instance.bundle.name);
            appendTag("bundleVersion", instance.bundle.version);
            appendTag("biz", obtainBiz(instance.bundle.name));
        }
        return this;
    }

    public void sendKV(String key, double value) {
        send(key, value);
    }

    public void sendKV(String key, boolean value) {
        send(key, value ? 1 : 0);
    }

    public void sendAndPrint(String key, float value) {
        FLog.i(TAG, key + "=" + value + " " + mTags);
        send(key, value);
    }

    public void sendJSException() {
        send("MRNJSException", 1);
    }

    public void sendHornCostTime(long costTime) {
        send("MRNHornCostTime", costTime);
    }

    public void sendPageRenderCostTime(String pageName, long costTime) {
        appendTag("pageName", pageName);
        send("MRNPageRenderTime", costTime);
    }

    /**
     * 带上首屏结果的维度后上报。
     */
    public void reportFmpWithBean(FsRenderTimeBean bean, String key, float value) {
        if (bean != null) {
            appendTag("fmpTreeNode", String.valueOf(bean.fmpTreeNode));
            appendTag("fsStatusCode", String.valueOf(bean.getStatusCode()));
        }
        send(key, value);
    }

    public void reportFmpWithBean(FsRenderTimeBean bean, String key, boolean value) {
        reportFmpWithBean(bean, key, value ? 1f : 0f);
    }

    private void send(String key, double value) {
        try {
            Babel.logRT(new Log.Builder("").tag(key).value(value).optional(new HashMap<>(mTags))
                    .reportChannel(REPORT_CHANNEL).lv4LocalStatus(true).build());
        } catch (Throwable t) {
            FLog.e(TAG, "report " + key + " failed", t);
        }
    }
}
