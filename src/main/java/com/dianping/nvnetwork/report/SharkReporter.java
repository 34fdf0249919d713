/*
 * Turns one finished network call into monitoring reports. reportAsync rebuilds the two requests
 * and two responses and queues a ReportTask on a shared executor; that task calls reportNow, which
 * calls reportToMonitor. reportToMonitor works out a status code (resolveStatusCode), an extra
 * JSON string (buildExtraJson), a Shark info string (buildSharkInfo), request and response byte
 * counts (countHeaderBytes) and an optional quality event (mapQualityLevel). It then sends one
 * pvShark record, and, for a sampled share of calls, a metric tagged with the tunnel category from
 * mapStatusCategory. The only shared state is the executor and a seeded Random; global
 * configuration singletons are read afresh on every call.
 */
package com.dianping.nvnetwork.report;

import android.text.TextUtils;

import com.dianping.monitor.Monitor;
import com.dianping.monitor.impl.BaseMonitor;
import com.dianping.monitor.impl.MetricMonitor;
import com.dianping.nvnetwork.NVConfig;
import com.dianping.nvnetwork.NVGlobal;
import com.dianping.nvnetwork.NetworkCall;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.shark.monitor.NetMonitorConfig;
import com.dianping.nvnetwork.shark.monitor.QualityLevel;
import com.dianping.nvnetwork.shark.monitor.QualityNotifier;
import com.dianping.nvnetwork.util.NetUtils2;
import com.dianping.nvtunnelkit.utils.DigestUtils;
import com.dianping.nvtunnelkit.utils.NetworkUtils2;
import com.dianping.nvtunnelkit.utils.ProcessUtils2;
import com.dianping.nvtunnelkit.utils.StringUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.common.net.request.NetControllerCenterService;
import com.sankuai.meituan.common.net.request.Request2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executor;

import org.json.JSONObject;

public class SharkReporter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created once at class load through Jarvis and shared by all reportAsync calls.
     */
    private static Executor reportExecutor;
    /**
     * Seeded with the load time and shared by all report threads; java.util.Random is safe to call
     * from several threads.
     */
    private static final Random RANDOM = new Random(System.currentTimeMillis());

    static {
        reportExecutor = Jarvis.newCachedThreadPool("shark-report-thread");
    }

    /**
     * Feeds resolveStatusCode, where it decides whether the net-control result string may override
     * the status code.
     */
    public static boolean isNetControlEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "5ca8f70757471d37042367e3f992628d", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "5ca8f70757471d37042367e3f992628d")).booleanValue();
        }
        return NetControllerCenterService.getInstance().isMonitorEnabled();
    }

    /**
     * Each of the four messages is rebuilt through newBuilder(true).build() on the calling thread,
     * and the task receives those results rather than the caller's objects. A null request or
     * response therefore throws here, on the caller's thread, before anything is queued.
     */
    public static void reportAsync(Request request, Request request2, Response response, Response response2, long j, long j2, NetworkCall.CallStats callStats, int i, int i2, String str) {
        Object[] objArr = {request, request2, response, response2, new Long(j), new Long(j2), callStats, new Integer(i), new Integer(i2), str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "4b5cce6db7b09b70cee5d7adcd4f3ed5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "4b5cce6db7b09b70cee5d7adcd4f3ed5");
            return;
        }
        reportExecutor.execute(new ReportTask(request.newBuilder(true).build(), request2.newBuilder(true).build(), response.newBuilder(true).build(), response2.newBuilder(true).build(), j, j2, callStats, i, i2, str));
    }

    /**
     * Synchronous path used by ReportTask. It only forwards to reportToMonitor.
     */
    public static final void reportNow(Request request, Request request2, Response response, Response response2, long j, long j2, NetworkCall.CallStats callStats, int i, int i2, String str) {
        Object[] objArr = {request, request2, response, response2, new Long(j), new Long(j2), callStats, new Integer(i), new Integer(i2), str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "4eaadad60e4c463499caac4a400c3947", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "4eaadad60e4c463499caac4a400c3947");
        } else {
            reportToMonitor(request, request2, response, response2, j, j2, callStats, i, i2, str);
        }
    }

    /**
     * request supplies the inner Request2 extra and the reqId. request2 supplies the command, URL,
     * headers and sampling rate. response2 supplies most response fields, while response takes
     * part in status resolution and the cat extend map.
     */
    public static void reportToMonitor(Request request, Request request2, Response response, Response response2, long j, long j2, NetworkCall.CallStats callStats, int i, int i2, String str) {
        Object[] objArr = {request, request2, response, response2, new Long(j), new Long(j2), callStats, new Integer(i), new Integer(i2), str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "3cfe86f9bf23fa7e2d7e7edb56ab3acd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "3cfe86f9bf23fa7e2d7e7edb56ab3acd");
            return;
        }
        // The net-control result string is computed only when a Request2 extra exists with the
        // business code enabled; otherwise it stays "", and resolveStatusCode then ignores it.
        Request2 request22 = (Request2) request.getInnerExtra("requestInfo", Request2.class);
        String handleRequest = (request22 == null || !request22.isBusinessCodeEnabled()) ? "" : NetControllerCenterService.getInstance().handleRequest(request22, response.result(), request.headers(), response.headers(), response.statusCode());
        String buildExtraJson = buildExtraJson(request, request2, response, response2, j2, handleRequest);
        // Becomes true when either the request or the global configuration disables logan, and is
        // passed as the second-to-last pvShark argument.
        boolean isLocalDataEnable = request2.disableLogan() || NVConfig.getInstance().isLoganDisabled();
        Monitor.MonitorEvent monitorEvent = null;
        // A non-empty catCommand on request2 wins; otherwise the monitor service derives the
        // command from the URL.
        String command = TextUtils.isEmpty(request2.catCommand()) ? NVGlobal.monitorService().getCommand(request2.url()) : request2.catCommand();
        int resolveStatusCode = resolveStatusCode(response, response2, handleRequest);
        int statusCode = response2.statusCode();
        String buildSharkInfo = buildSharkInfo(callStats, response2.getWaterFullInfo(), callStats.getAbTag(), command, i);
        // Request size is the header bytes plus i2 plus the URL bytes. For example, headers of 40
        // bytes, i2 of 10 and a 30-byte URL give 80.
        int countHeaderBytes = countHeaderBytes(request2.headers()) + i2 + request2.url().getBytes().length;
        // Response size is the header bytes plus the body length. A null body adds nothing.
        int length = countHeaderBytes(response2.headers());
        if (response2.result() != null) {
            length += response2.result().length;
        }
        int i3 = length;
        // The quality event is filled only when both flags are on; otherwise pvShark receives null
        // for it.
        if (NetMonitorConfig.getInstance().isEnabled() && NVConfig.getInstance().isNetQualityReportEnabled()) {
            monitorEvent = new Monitor.MonitorEvent();
            monitorEvent.httpRtt = (int) QualityNotifier.getInstance().getHttpRtt();
            monitorEvent.tcpRtt = (int) QualityNotifier.getInstance().getTcpRtt();
            monitorEvent.throughput = (int) QualityNotifier.getInstance().getThroughput();
            monitorEvent.qualityLevel = mapQualityLevel(i);
        }
        ((BaseMonitor) NVGlobal.monitorService()).pvShark(0L, command, 0, response2.tunnel, response2.source, statusCode, resolveStatusCode, countHeaderBytes, i3, (int) j, response2.ip, buildExtraJson, request2.samplingRate(), request2.url(), response2.originalUrl(), request2.method(), request2.headers(), response2.headers(), str, "", buildSharkInfo, monitorEvent, isLocalDataEnable, 1);
        // sampling rate is given per thousand
        int ignoreSamplingRate = NVConfig.getInstance().getMetricSampleRate();
        // A rate of 0 or less sends no metric. For rate 5, i4 is 5000, and nextInt(1000000)
        // returns 0 through 999999, so the check passes for 5001 of the 1000000 outcomes, about
        // 0.5%.
        if (ignoreSamplingRate > 0) {
            Random random = RANDOM;
            int i4 = ignoreSamplingRate * 1000;
            if (random.nextInt(1000000) <= i4) {
                MetricMonitor metricMonitorService = NVGlobal.metricMonitorService();
                if (metricMonitorService != null) {
                    int c = NetworkUtils2.getNetworkType();
                    // Network types 0 and 1 are tagged as they are; 2 and above are shifted up by
                    // one, so 2 is tagged as 3.
                    if (c >= 2) {
                        c++;
                    }
                    // The tunnel tag comes from mapStatusCategory on response2's tunnel and
                    // source, and the single metric value is the cost time j as a float.
                    metricMonitorService.addTags("appid", String.valueOf(NVGlobal.appId())).addTags("code", String.valueOf(response2.statusCode())).addTags("ip", response2.ip == null ? "" : response2.ip).addTags("network", String.valueOf(c)).addTags("tunnel", String.valueOf(mapStatusCategory(response2.tunnel, response2.source))).addValues("shark_all_metrics", new ArrayList(Collections.nCopies(1, Float.valueOf(j * 1.0f)))).send();
                }
            }
        }
    }

    /**
     * Builds the extra JSON for pvShark; j is the elapse time, stored as diffElapse. Any Throwable
     * is printed and "" is returned, because str2 is assigned only after the whole object has been
     * built.
     */
    public static String buildExtraJson(Request request, Request request2, Response response, Response response2, long j, String str) {
        Object[] objArr = {request, request2, response, response2, new Long(j), str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "b37a4efed7806f4e895e7995d710e31f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "b37a4efed7806f4e895e7995d710e31f");
        }
        String str2 = "";
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("reqId", request.reqId());
            jSONObject.put("source", String.valueOf(response2.source));
            jSONObject.put("scoreInfo", response2.scoreInfo());
            jSONObject.put("diffElapse", j);
            String b = ProcessUtils2.getSubProcessName(NVGlobal.context());
            if (!TextUtils.isEmpty(str)) {
                jSONObject.put("businessCode", str);
            }
            if (!TextUtils.isEmpty(b)) {
                jSONObject.put("subProcess", b);
            }
            // bg=1 is added only when clientStatus() equals 10002.
            if (NVGlobal.clientStatus() == 10002) {
                jSONObject.put("bg", 1);
            }
            jSONObject.put("cid", response2.getConnectionId());
            jSONObject.put("waterFull", response2.getWaterFullInfo());
            // Both header lookups return null when the header is absent, and org.json's put with a
            // null value leaves the key out.
            if (response2.headers() != null) {
                jSONObject.put("X-CAT-ROOT-ID", response2.headers().get("X-CAT-ROOT-ID"));
                jSONObject.put("M-TraceId", response2.headers().get("M-TraceId"));
            }
            // request2's cat extend entries are merged first and response's second. A response
            // entry therefore overwrites a request entry with the same key, and either can
            // overwrite the fixed fields above, such as reqId. Entries with a null key are
            // skipped.
            Map<String, String> catExtendMap = request2.getCatExtendMap();
            if (catExtendMap != null) {
                for (Map.Entry<String, String> entry : catExtendMap.entrySet()) {
                    String key = entry.getKey();
                    if (key != null) {
                        jSONObject.put(key, entry.getValue());
                    }
                }
            }
            Map<String, String> catExtendMap2 = response.getCatExtendMap();
            if (catExtendMap2 != null) {
                for (Map.Entry<String, String> entry2 : catExtendMap2.entrySet()) {
                    String key2 = entry2.getKey();
                    if (key2 != null) {
                        jSONObject.put(key2, entry2.getValue());
                    }
                }
            }
            str2 = jSONObject.toString();
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return str2;
    }

    /**
     * Starts from response2's status code. A non-zero value parsed from the net-control string
     * (with 0 as the fallback argument) returns at once. Otherwise a non-zero business code on
     * response wins, and failing that, response's status code replaces the current value when the
     * two differ. A final 0 becomes -100. For example, with no net-control string, no business
     * code and both codes 0, the result is -100.
     */
    public static int resolveStatusCode(Response response, Response response2, String str) {
        Object[] objArr = {response, response2, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "c9f124c4b0bcdbd565bf1aac1ae0f13e", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "c9f124c4b0bcdbd565bf1aac1ae0f13e")).intValue();
        }
        int statusCode = response2.statusCode();
        if (isNetControlEnabled() && !TextUtils.isEmpty(str)) {
            statusCode = NetUtils2.toInt(str, 0);
            // When parsing yields 0, statusCode stays 0 instead of returning to response2's code,
            // so the comparison below is made against 0.
            if (statusCode != 0) {
                return statusCode;
            }
        }
        if (response.businessCode() != 0) {
            statusCode = response.businessCode();
        } else if (response.statusCode() != statusCode) {
            statusCode = response.statusCode();
        }
        return statusCode == 0 ? -100 : statusCode;
    }

    /**
     * Maps GOOD, MODERATE, BAD and OFFLINE to 1 through 4 in that order; any other value,
     * including one that matches none of them, gives 5.
     */
    public static int mapQualityLevel(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "418f1bb2923f77ae52025030603ecd44", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "418f1bb2923f77ae52025030603ecd44")).intValue();
        }
        if (QualityLevel.GOOD.getValue() == i) {
            return 1;
        }
        if (QualityLevel.MODERATE.getValue() == i) {
            return 2;
        }
        if (QualityLevel.BAD.getValue() == i) {
            return 3;
        }
        return QualityLevel.OFFLINE.getValue() == i ? 4 : 5;
    }

    /**
     * Concatenates each key with its value, without separators, and counts the bytes in the
     * platform default charset. For example, {"A":"bc"} gives "Abc", which is 3 bytes. A null
     * value is appended as "null", and a null or empty map gives 0.
     */
    public static int countHeaderBytes(HashMap<String, String> hashMap) {
        Object[] objArr = {hashMap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ab22b99e34a219df295edf0c45818b54", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ab22b99e34a219df295edf0c45818b54")).intValue();
        } else if (hashMap == null || hashMap.size() == 0) {
            return 0;
        } else {
            StringBuilder sb = new StringBuilder();
            for (String str : hashMap.keySet()) {
                sb.append(str);
                sb.append(hashMap.get(str));
            }
            return sb.toString().getBytes().length;
        }
    }

    /**
     * Returns "" when callStats is null, when the ab tag str2 is empty, or when the process filter
     * rejects this process. Otherwise the result is whatever DigestUtils.digest returns for the ab
     * tag and the JSON text of the collected fields; str is the waterfall JSON and i the quality
     * value.
     */
    public static String buildSharkInfo(NetworkCall.CallStats callStats, String str, String str2, String str3, int i) {
        Object[] objArr = {callStats, str, str2, str3, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "32b7e2340fadd3dab0a7b1496fdbb4dc", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "32b7e2340fadd3dab0a7b1496fdbb4dc");
        } else if (callStats == null) {
            return "";
        } else {
            if (StringUtils2.isEmpty(str2)) {
                return "";
            }
            Set<String> bt = NVConfig.getInstance().getSharkInfoProcesses();
            // The filter passes when the configured set is null or empty, contains "*", or
            // contains the current sub-process name.
            if ((bt == null || bt.isEmpty() || bt.contains("*") || bt.contains(ProcessUtils2.getSubProcessName(NVGlobal.context()))) != true) {
                return "";
            }
            LinkedHashMap linkedHashMap = new LinkedHashMap();
            LinkedHashMap linkedHashMap2 = new LinkedHashMap();
            linkedHashMap.put("ab", str2);
            linkedHashMap.put("st", callStats.getSt());
            // The nested rt map is inserted while still empty. Because the outer map holds a
            // reference to it, the entries added below still appear when the outer map is
            // serialized.
            linkedHashMap.put("rt", linkedHashMap2);
            linkedHashMap.put("cs", Integer.valueOf((int) callStats.getCs()));
            linkedHashMap.put("ts", callStats.getTs());
            linkedHashMap.put("rs", callStats.getRs());
            linkedHashMap.put("cr", callStats.getCr());
            linkedHashMap.put("uo", callStats.uo);
            linkedHashMap.put("te", callStats.te);
            linkedHashMap.put("ae", callStats.ae);
            linkedHashMap.put("0rtt", callStats.getZeroRtt());
            linkedHashMap.put("ty", "e2e");
            linkedHashMap.put("nq", Integer.valueOf(mapQualityLevel(i)));
            // bg=1 is added only when clientStatus() equals 10002.
            if (NVGlobal.clientStatus() == 10002) {
                linkedHashMap.put("bg", 1);
            }
            if (!ProcessUtils2.isMainProcess(NVGlobal.context())) {
                linkedHashMap.put("sp", ProcessUtils2.getSubProcessName(NVGlobal.context()));
            }
            linkedHashMap2.put("qc", Integer.valueOf((int) callStats.getQc()));
            linkedHashMap2.put("qe", Integer.valueOf((int) callStats.getQe()));
            linkedHashMap2.put("qt", Integer.valueOf((int) callStats.getQt()));
            linkedHashMap2.put("sd", Integer.valueOf((int) callStats.getSd()));
            linkedHashMap2.put("sc", Integer.valueOf((int) callStats.getSc()));
            linkedHashMap2.put("st", Integer.valueOf((int) callStats.getRtSt()));
            linkedHashMap2.put("ss", callStats.getSs());
            linkedHashMap2.put("qw", Integer.valueOf((int) callStats.getQw()));
            linkedHashMap2.put("wc", Integer.valueOf((int) callStats.getWc()));
            linkedHashMap2.put("ws", Integer.valueOf((int) callStats.getWs()));
            linkedHashMap2.put("ts", Integer.valueOf((int) callStats.getRtTs()));
            linkedHashMap2.put("atf", Integer.valueOf((int) callStats.getAtf()));
            linkedHashMap2.put("pc", callStats.getPc());
            // Each waterfall key is copied into rt with its value parsed as an Integer. A value
            // that is not an integer, or text that is not JSON, throws; the exception is counted
            // as a shark_ab_test_exception metric and printed. Keys copied before the failure
            // stay.
            if (StringUtils2.isNotEmpty(str)) {
                try {
                    JSONObject jSONObject = new JSONObject(str);
                    Iterator<String> keys = jSONObject.keys();
                    while (keys.hasNext()) {
                        String next = keys.next();
                        linkedHashMap2.put(next, Integer.valueOf(jSONObject.getString(next)));
                    }
                } catch (Exception e) {
                    MetricMonitor metricMonitorService = NVGlobal.metricMonitorService();
                    if (metricMonitorService != null) {
                        metricMonitorService.addTags("shark_exception", e.getClass().getName()).addValues("shark_ab_test_exception", new ArrayList(Collections.nCopies(1, Float.valueOf(1.0f)))).send();
                    }
                    e.printStackTrace();
                }
            }
            // Putting sd, sc and st again overwrites any waterfall keys of the same names with the
            // call-stats values. In a LinkedHashMap, re-putting a key keeps its first position.
            linkedHashMap2.put("sd", Integer.valueOf((int) callStats.getSd()));
            linkedHashMap2.put("sc", Integer.valueOf((int) callStats.getSc()));
            linkedHashMap2.put("st", Integer.valueOf((int) callStats.getRtSt()));
            linkedHashMap2.put("qi", Integer.valueOf((int) callStats.getQi()));
            linkedHashMap2.put("st2", Integer.valueOf((int) callStats.getSt2()));
            return DigestUtils.digest(str2, new JSONObject(linkedHashMap).toString());
        }
    }

    /**
     * Tunnel 5 gives 4 when source is 1 and 5 otherwise. Tunnel 2 gives 1 when source is 1 and 3
     * otherwise. Tunnel 3 gives 2, and any other tunnel gives 0. For example, (2, 0) gives 3 and
     * (5, 1) gives 4.
     */
    public static int mapStatusCategory(int i, int i2) {
        Object[] objArr = {new Integer(i), new Integer(i2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "976868ee3c8b4d1958db4f33d98301c8", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "976868ee3c8b4d1958db4f33d98301c8")).intValue();
        } else if (i != 5) {
            switch (i) {
                case 2:
                    return i2 == 1 ? 1 : 3;
                case 3:
                    return 2;
                default:
                    return 0;
            }
        } else {
            return i2 == 1 ? 4 : 5;
        }
    }
}
