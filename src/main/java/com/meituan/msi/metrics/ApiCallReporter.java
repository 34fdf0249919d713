/*
 * Listens for API calls and sends one apiCall log per sampled call to the prism-report-knb
 * channel. onApiCall drops calls with no info, source or name, or whose name and source are
 * disabled in the report config. It then either reports unconditionally for force-report sources
 * or samples with a random draw. reportApiCall turns the call info into a tag map, and any
 * exception in either step is sent as an apiCallException log instead.
 */
package com.meituan.msi.metrics;

import android.text.TextUtils;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.meituan.msi.util.ReportConfigHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * @Description 调用统计上报
 */
public class ApiCallReporter implements ApiCallListener {

    private Random random;

    public ApiCallReporter() {
        random = new Random();
    }

    @Override
    public void onApiCall(ApiCall.ApiCallInfo info) {
        if (info == null) {
            return;
        }
        if (info.getCallSource() == null) {
            return;
        }
        if (TextUtils.isEmpty(info.getApiName())) {
            return;
        }
        try {
            // The disable check is keyed by API name plus the source's string value, so one API
            // can be muted for a single source only.
            if (ReportConfigHelper.getConfig().isReportDisabled(info.getApiName(), info.getCallSource().getValue())) {
                return;
            }
            // Forced reports carry the call's own sample rate in $sr, not the config rate used by
            // the sampled branch.
            if (ReportConfigHelper.getConfig().isForceReport(info.getCallSource())) {
                //强制上报
                reportApiCall(info, info.getSampleRate());
            } else {
                // 小于等于采样率才上报
                if (random.nextFloat() <= ReportConfigHelper.getConfig().sampleRate) {
                    reportApiCall(info, ReportConfigHelper.getConfig().sampleRate);
                }
            }
        } catch (Exception e) {
            // Failures from the config lookup or the draw are sent as their own log rather than
            // thrown to the caller.
            Log logRT = new Log
                .Builder("" + e.toString())
                .tag("apiCallException")
                .reportChannel("prism-report-knb")
                .build();
            Babel.logRT(logRT);
        }
    }

    private void reportApiCall(ApiCall.ApiCallInfo info, float sampleRate) {
        try {
            Map<String, Object> tags = new HashMap<>();
            // 自定义字段先放入，后面的字段可以覆盖它们
            if (info.getCustomTags() != null) {
                // Custom tags go in first so the fixed keys put below, such as source or apiName,
                // replace any custom tag with the same key.
                tags.putAll(info.getCustomTags());
            }
            // 采样率
            tags.put("$sr", sampleRate);
            String source = info.getCallSource().getValue();
            tags.put("source", source);
            // The scope tag is set only when the source is not MSI; for a source value "x" it
            // becomes "scope-x".
            if (!ApiCall.CallSource.MSI.getValue().equals(source)) {
                tags.put("scope", "scope-" + source);
            }
            if (!TextUtils.isEmpty(info.getCallApiSource())) {
                tags.put("callAPISource", info.getCallApiSource());
            } else {
                // Calls with no caller source are tagged "self" so the field is always present.
                tags.put("callAPISource", "self");
            }
            if (!TextUtils.isEmpty(info.getApiName())) {
                tags.put("apiName", info.getApiName());
            } else {
                tags.put("apiName", "apiName null");
            }
            if (!TextUtils.isEmpty(info.getFrom())) {
                tags.put("from", info.getFrom());
            }
            if (info.getTitansNewArchitecture() != null) {
                tags.put("titansNewArchitecture", info.getTitansNewArchitecture().toString());
            }
            tags.put("reportType", "native");
            Log logRT = new Log.Builder("")
                    .tag("apiCall")
                    .reportChannel("prism-report-knb")
                    .optional(tags)
                    .build();
            Babel.logRT(logRT);
        } catch (Exception e) {
            Log logRT = new Log.Builder("" + e.toString())
                    .tag("apiCallException")
                    .reportChannel("prism-report-knb")
                    .build();
            Babel.logRT(logRT);
        }
    }
}
