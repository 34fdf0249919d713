/*
 * Sends hotfix telemetry through the Babel SDK. The constructor gathers a device id, APK hash,
 * channel, process name and user id, then initializes Babel, and each RobustCallBack event builds
 * a tag map merged with those shared fields. Exception callbacks go to ThrowableReporter, and
 * suspicious-log callbacks go to Babel.log as a synthetic Throwable. Patch fetch, apply and list
 * events become hotfix_metrics Log records. Metric records are dropped in processes whose name
 * ends with one of the listed service suffixes, but exception and log reports are not filtered
 * that way. Each constructor step is wrapped separately so one failure does not stop the rest.
 */
package com.meituan.robust.assistant.report;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.CrashInfo;
import com.meituan.android.common.kitefly.Log;
import com.meituan.robust.Patch;
import com.meituan.robust.RobustApkHashUtils;
import com.meituan.robust.RobustCallBack;
import com.meituan.robust.assistant.ThrowableReporter;
import com.meituan.robust.resource.util.ProcessUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class Reporter implements RobustCallBack {

    private static final String ROBUST_TOKEN = "YOUR_BABEL_TOKEN";
    private static final String LOG = "robust_operation";
    /**
     * Filled once by the constructor and copied into every report by putAll. HashMap accepts null
     * values, so a missing APK hash or process name is stored as null rather than omitted.
     */
    private Map<String, String> commonInfoMap = new HashMap<>(10);
    /**
     * Static, so the device id is shared by all Reporter instances in the process and outlives any
     * one of them; obtainDeviceId only fills it while it is empty.
     */
    private static String babelReporterDeviceId = null;

    Reporter(Context context, String channelName, String uuid, long userId) {
        try {
            // Runs before initBabelReporterDeviceId, so a non-empty uuid argument replaces any id
            // the params provider supplied, while an empty uuid keeps it.
            obtainDeviceId(context);
        } catch (Throwable th) {
            th.printStackTrace();
        }
        try {
            initBabelReporterDeviceId(uuid);
        } catch (Throwable th) {
            th.printStackTrace();
        }
        // Stays null if reading fails, and that null is then stored under apkHash.
        String apkHash = null;
        try {
            apkHash = RobustApkHashUtils.readRobustApkHash(context);
        } catch (Throwable th) {
            th.printStackTrace();
        }
        // If the process name lookup throws, initCommonInfoMap is never called, every report
        // carries no shared fields, and unlike the other steps nothing is printed.
        try {
            initCommonInfoMap(channelName, apkHash, ProcessUtil.getCurrentProcessName(), userId);
        } catch (Throwable th) {
        }

        try {
            Babel.initSDK(context, "hotfix_metrics", ROBUST_TOKEN);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    @Override
    public void exceptionNotify(Throwable throwable, String where) {

        getExceptionNotify(throwable, where);

    }

    private void getExceptionNotify(Throwable throwable, String where) {

        Map<String, Object> tags = new HashMap<>();

        tags.put("key", "exception_normal");
        tags.put("where", where);

        // Added after key and where, so a same-named entry here would overwrite them; the keys put
        // by initCommonInfoMap do not clash with either.
        tags.putAll(commonInfoMap);

        ThrowableReporter.report(throwable, tags);
    }


    @Override
    public void logNotify(String log, String where) {
        getLogNotify(log, where);
    }

    private void getLogNotify(String log, String where) {
        Map<String, Object> tags = new HashMap<>();
        tags.put("key", "exception_suspect");
        tags.put("where", where);

        tags.putAll(commonInfoMap);

        // The message is wrapped in a new Throwable so Babel.log can take it as a crash-style
        // report; its stack trace points at this line, not at the caller.
        Babel.log(new Throwable(log), CrashInfo.newCrashInfo("robust", "0.7.42", tags));
    }

    @Override
    public void onPatchFetched(boolean result, boolean isNet, Patch patch) {
        Log metricsLog = getPatchFetchedLog(result, isNet, patch);
        reportMetrics(metricsLog);
    }

    @Override
    public void onPatchApplied(boolean result, Patch patch) {
        Log metricsLog = getPatchAppliedLog(result, patch);
        reportMetrics(metricsLog);
    }

    @Override
    public void onPatchListFetched(boolean result, boolean isNet, List<Patch> patches) {
        // A null or empty list produces no metric at all, even when result is false.
        if (patches == null || patches.size() == 0) {
            return;
        }

        Log metricsLog = getPatchListFetchedLog(result, isNet, patches);
        reportMetrics(metricsLog);
    }

    /**
     * A null or empty uuid leaves the current device id untouched.
     */
    private static void initBabelReporterDeviceId(String uuid) {
        if (!TextUtils.isEmpty(uuid)) {
            babelReporterDeviceId = uuid;
        }
    }

    private void initCommonInfoMap(String channelName, String apkHash, String currentProcessName, long userId) {

        try {
            commonInfoMap.put("apkHash", apkHash);
        } catch (Throwable th) {

        }
        try {
            commonInfoMap.put("channel", channelName);
        } catch (Throwable th) {

        }

        try {
            commonInfoMap.put("process", currentProcessName);
        } catch (Throwable th) {

        }

        try {
            commonInfoMap.put("userId", String.valueOf(userId));
        } catch (Throwable th) {

        }

        try {
            commonInfoMap.put("robustVersion", "0.7.42");
        } catch (Throwable e) {

        }

    }


    /**
     * Returns the cached static id, asking the provider from Robust.getRobustParamsProvider() only
     * while it is null or empty. A provider failure is ignored, so the result can still be null or
     * empty.
     */
    public String obtainDeviceId(Context context) {

        if (TextUtils.isEmpty(babelReporterDeviceId)) {
            RobustParamsProvider robustParamsProvider = Robust.getRobustParamsProvider();
            if (robustParamsProvider != null) {
                try {
                    babelReporterDeviceId = robustParamsProvider.getUUID(context);
                } catch (Throwable th) {

                }
            }
        }
        return babelReporterDeviceId;
    }

    /**
     * Matches the current process name by suffix. For example, a process named x:robust gets false
     * and no metrics, while a process named x gets true.
     */
    private static boolean needMetricsLogReport() {
        String currentProcessName = ProcessUtil.getCurrentProcessName();
        if (currentProcessName.endsWith(":dppushservice")
                || currentProcessName.endsWith(":patch_serivce")
                || currentProcessName.endsWith(":pushservice")
                || currentProcessName.endsWith(":robust")) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * Only metric logs pass through this filter; exception and log notifications bypass it.
     */
    private void reportMetrics(Log metricsLog) {
        if (needMetricsLogReport()) {
            Babel.log(metricsLog);
        }
    }

    /**
     * Builds one fetch record: value is "1" on success and "0" otherwise, and from is net or
     * local. For example, a failed local fetch gives value "0" and from "local". A null patch
     * yields empty patchId and patchMd5.
     */
    private Log getPatchFetchedLog(boolean result, boolean isNet, Patch patch) {
        Log.Builder logBuilder = new Log.Builder(LOG);

        Map<String, Object> optional = new HashMap<>();
        optional.put("key", "patch_obtain");
        optional.put("value", String.valueOf(result ? 1 : 0));
        optional.put("from", isNet ? "net" : "local");

        String id = "";
        String md5 = "";
        if (patch != null) {
            id = patch.getName();
            md5 = patch.getMd5();
        }
        optional.put("patchId", id);
        optional.put("patchMd5", md5);
        optional.putAll(commonInfoMap);

        logBuilder.tag("hotfix_metrics").optional(optional).ts(System.currentTimeMillis());

        return logBuilder.build();
    }


    private Log getPatchAppliedLog(boolean result, Patch patch) {

        Log.Builder logBuilder = new Log.Builder(LOG);

        Map<String, Object> optional = new HashMap<>();
        optional.put("key", "patch_apply");
        optional.put("value", String.valueOf(result ? 1 : 0));
        // Apply records have no source, so from is always empty here.
        optional.put("from", "");

        String id = "";
        String md5 = "";
        if (patch != null) {
            id = patch.getName();
            md5 = patch.getMd5();
        }
        optional.put("patchId", id);
        optional.put("patchMd5", md5);
        optional.putAll(commonInfoMap);

        logBuilder.tag("hotfix_metrics").optional(optional).ts(System.currentTimeMillis());

        return logBuilder.build();

    }

    private Log getPatchListFetchedLog(boolean result, boolean isNet, List<Patch> patches) {

        Log.Builder logBuilder = new Log.Builder(LOG);

        Map<String, Object> optional = new HashMap<>();
        optional.put("key", "patch_list_obtain");
        optional.put("value", String.valueOf(result ? 1 : 0));
        optional.put("from", isNet ? "net" : "local");


        List<Integer> ids = new ArrayList<>();
        List<String> md5s = new ArrayList<>();

        if (patches != null) {
            for (Patch patch : patches) {
                // Patch names must parse as integers; otherwise Integer.valueOf throws
                // NumberFormatException, which escapes this method and onPatchListFetched.
                ids.add(Integer.valueOf(patch.getName()));
                md5s.add(patch.getMd5());
            }
        }

        // Both arrays are filled in list order, so index i of patchIds and of patchMd5s describe
        // the same patch. If building them fails, the record is sent without these two fields.
        try {
            JSONArray idArray = new JSONArray(ids);
            JSONArray md5Array = new JSONArray(md5s);
            optional.put("patchIds", idArray);
            optional.put("patchMd5s", md5Array);
        } catch (Throwable th) {
        }

        // The single-patch fields are kept but empty, since list records carry their values in the
        // arrays.
        optional.put("patchId", "");
        optional.put("patchMd5", "");

        optional.putAll(commonInfoMap);

        logBuilder.tag("hotfix_metrics").optional(optional).ts(System.currentTimeMillis());

        return logBuilder.build();

    }


}
