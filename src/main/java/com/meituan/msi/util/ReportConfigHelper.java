/*
 * Holds the process-wide reporting configuration that decides which API calls are sampled and
 * which are excluded from reporting, starting from built-in defaults. registerHornConfig
 * subscribes to the remote key "msi_wbr_config", sending the SDK version name as a key, and each
 * successful callback hands its JSON text to updateConfig. updateConfig parses that text, replaces
 * null lists with empty ones and then swaps the static config reference. Callers get the current
 * object through getConfig and ask it shouldSample or isNotReported. Empty payloads, failed
 * callbacks and parse errors all leave the previous config in place.
 */
package com.meituan.msi.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.msi.MsiApp;
import com.meituan.msi.metrics.ApiCallData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportConfigHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Lenient parsing lets the remote payload use relaxed JSON syntax without being rejected.
     */
    private static final Gson gson = new GsonBuilder().setLenient().create();
    /**
     * Starts as the defaults, and updateConfig only ever assigns a non-null value, so getConfig
     * never returns null.
     */
    private static ReportConfig config = new ReportConfig();

    public static void registerHornConfig() {
        // If a dispatch is registered for this method, it handles the call and the body below is
        // skipped; the same guard opens every method here.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "9dda5fa4fc520094454ac8d0052d12c5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "9dda5fa4fc520094454ac8d0052d12c5");
            return;
        }
        Map<String, Object> keys = new HashMap<>();
        String versionName = ErrorFormatter.getVersionName(MsiApp.getContext());
        keys.put("msiMtSdkVersion", versionName);

        Horn.register("msi_wbr_config", new HornCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(boolean isOk, String str) {
                if (PatchProxy.isSupport(new Object[]{new Byte(isOk ? (byte) 1 : (byte) 0), str}, this, changeQuickRedirect, false, "2ee12a79e4e9116c6aadfdfdf0381e49", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(isOk ? (byte) 1 : (byte) 0), str}, this, changeQuickRedirect, false, "2ee12a79e4e9116c6aadfdfdf0381e49");
                    return;
                }
                // A failed callback (isOk false) is ignored, so the last good config stays active.
                if (isOk) {
                    updateConfig(str);
                }
            }
        }, keys);
    }

    public static void updateConfig(String json) {
        if (PatchProxy.isSupport(new Object[]{json}, null, changeQuickRedirect, true, "1973183b43fad2ee9e848f8d0674e05f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{json}, null, changeQuickRedirect, true, "1973183b43fad2ee9e848f8d0674e05f");
            return;
        }
        // A null or empty payload is not parsed, and the current config is kept.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // This local shadows the static field, which is only replaced in the synchronized block
        // below once parsing has succeeded.
        ReportConfig config = null;
        try {
            config = gson.fromJson(json, ReportConfig.class);
            if (config != null) {
                // Any list still null after parsing becomes an empty fixed-size list, so that rule
                // then excludes nothing instead of throwing on contains or size.
                if (config.notSampleSourceList == null) {
                    config.notSampleSourceList = Arrays.asList();
                }
                if (config.notReportedApiNameList == null) {
                    config.notReportedApiNameList = Arrays.asList();
                }
                if (config.notReportedApiPrefixList == null) {
                    config.notReportedApiPrefixList = Arrays.asList();
                }
            }
        } catch (Exception e) {
            // If fromJson throws, the local config stays null and the assignment below is skipped.
            e.printStackTrace();
        }

        if (config != null) {
            synchronized (ReportConfigHelper.class) {
                ReportConfigHelper.config = config;
            }
        }
    }

    public static ReportConfig getConfig() {
        return config;
    }

    public static class ReportConfig {
        public static ChangeQuickRedirect changeQuickRedirect;

        @SerializedName("sampleRate")
        public float sampleRate;

        // 不参与采集的来源，比如mrn target
        @SerializedName("notSampleSourceList")
        public List<String> notSampleSourceList;

        // 不参与上报apiName list
        @SerializedName("notReportedApiNameList")
        public List<String> notReportedApiNameList;

        // 不参与上报apiName前缀list
        @SerializedName("notReportedApiPrefixList")
        public List<String> notReportedApiPrefixList;

        public ReportConfig() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e3c6f09578ad9041f63ad504fa2fbb6c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e3c6f09578ad9041f63ad504fa2fbb6c");
                return;
            }
            sampleRate = 0.001f;
            // Defaults used until a remote config arrives: calls from source "mrn" are not
            // sampled, six exact API names are never reported, and names starting with "KNB." are
            // not reported when they come from "mrn".
            notSampleSourceList = Arrays.asList("mrn");
            notReportedApiNameList = Arrays.asList("MRNNativeCall.invoke", "MRNNativeCall.continuousInvoke", "MRNNativeCall.useNewNativeCall", "MSIModule.invoke", "MSIModule.invokeSync", "reportMetrics");
            notReportedApiPrefixList = Arrays.asList("KNB.");
        }

        public boolean shouldSample(ApiCallData.CallSource callSource) {

            if (PatchProxy.isSupport(new Object[]{callSource}, this, changeQuickRedirect, false, "7d5876b80e0b1b35e6c185e03e4e35e3", 4611686018427387904L)) {
                return (boolean) PatchProxy.accessDispatch(new Object[]{callSource}, this, changeQuickRedirect, false, "7d5876b80e0b1b35e6c185e03e4e35e3");
            }
            // A call with no source, or with an empty one, is always sampled.
            if (callSource == null || TextUtils.isEmpty(callSource.getSource())) {
                return true;
            }

            if (notSampleSourceList == null || notSampleSourceList.size() == 0) {
                return true;
            }

            // Exact, case-sensitive match: with the defaults, source "mrn" gives false and any
            // other source gives true.
            return !notSampleSourceList.contains(callSource.getSource());
        }

        public boolean isNotReported(String apiName, String source) {

            if (PatchProxy.isSupport(new Object[]{apiName, source}, this, changeQuickRedirect, false, "6df92a221c1342f835c01dac847eae4c", 4611686018427387904L)) {
                return (boolean) PatchProxy.accessDispatch(new Object[]{apiName, source}, this, changeQuickRedirect, false, "6df92a221c1342f835c01dac847eae4c");
            }
            // An empty or null API name is treated as not reported.
            if (TextUtils.isEmpty(apiName)) {
                return true;
            }

            // An exact name match excludes the call whatever its source.
            if (notReportedApiNameList != null && notReportedApiNameList.contains(apiName)) {
                return true;
            }

            if (notReportedApiPrefixList == null || notReportedApiPrefixList.size() == 0) {
                return false;
            }

            // prefixes only apply to calls coming from mrn
            if (TextUtils.equals("mrn", source)) {
                // Example with the defaults: "KNB.getInfo" from source "mrn" matches the prefix
                // "KNB." and returns true, while the same name from any other source falls through
                // to false.
                boolean match = false;
                for (String prefix : notReportedApiPrefixList) {
                    if (apiName.startsWith(prefix)) {
                        match = true;
                        break;
                    }
                }
                return match;
            }
            return false;
        }
    }
}
