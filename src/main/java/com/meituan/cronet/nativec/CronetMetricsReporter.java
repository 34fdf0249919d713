/*
 * Turns finished requests from the native network stack into traffic records and reports them on
 * one background thread. postRequestFinished queues a request spec with its response info, and
 * postMetrics queues three string maps. Each queued task builds a CronetCRequestFinishInfo and
 * passes it to reportFinish. reportFinish fills a TrafficRecord.Builder and attaches extras
 * through attachCronetExtras and fillReportExtras. It then drives a TrafficTrace through request,
 * body sent, response and body received, in that order. MetricxRecord.obtain() is paired with
 * MetricxRecord.release() in a finally block.
 */
package com.meituan.cronet.nativec;

import android.content.Context;
import android.util.Log;

import com.dianping.nvnetwork.shark.monitor.QualityNotifier;
import com.dianping.nvnetwork.shark.monitor.media.MediaNetInfo;
import com.dianping.nvnetwork.shark.monitor.media.MediaNetStatusManager;
import com.meituan.android.common.metricx.helpers.AppBus;
import com.meituan.android.common.metricx.helpers.ContextProvider;
import com.meituan.android.common.metricx.utils.NetWorkUtils;
import com.meituan.cronet.config.CronetConfig2;
import com.meituan.cronet.report.CronetReporter;
import com.meituan.cronet.report.RequestRecord;
import com.meituan.cronet.util.CronetUtils;
import com.meituan.metrics.traffic.TrafficRecord;
import com.meituan.metrics.traffic.TrafficTrace;
import com.meituan.metrics.traffic.TrafficTraceFactory;
import com.meituan.metrics.traffic.TrafficTracer;
import com.meituan.metrics.util.MetricxRecord;
import com.sankuai.android.jarvis.Jarvis;

import requestmetrics.RequestSpec;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

import org.chromium.meituan.net.NetworkChangeNotifier;
import org.chromium.meituan.net.RequestFinishedInfo;
import org.chromium.meituan.net.UrlResponseInfo;
import org.chromium.meituan.net.impl.c_2;

/**
 * Cronet请求监控上报
 *
 */
public class CronetMetricsReporter {
	/**
	 * Single-thread executor, so queued reports run one at a time in submission order and this
	 * class never runs reportFinish concurrently.
	 */
	private ExecutorService executor;

    /**
     * Private so that only InstanceHolder creates the instance, which means the executor is
     * created once.
     */
    private CronetMetricsReporter(){
        executor = Jarvis.newSingleThreadExecutor("cronet-c-metrics-traffic");
    }

    public static CronetMetricsReporter getInstance() {
        // Holder idiom: INSTANCE is built when InstanceHolder is first initialised, and JVM class
        // initialisation makes that happen once.
        return InstanceHolder.getInstance();
    }

    public static class InstanceHolder{
        private final static CronetMetricsReporter INSTANCE = new CronetMetricsReporter();
        public static CronetMetricsReporter getInstance(){
            return INSTANCE;
        }
    }

    /**
     * 加入Query的数据，包含了 MetricX原始信息和Cronet C++进一步统计的信息，并非所有信息都有
     *
     * @param map           要输出的map
     * @param requestRecord 当前请求信息, 包含请求过程收集的监控信息
     * @return 要输出的 map
     */
    private static Map<String, Object> fillReportExtras(Map<String, Object> map,
                                                        RequestRecord requestRecord,
                                                        CronetCRequestFinishInfo finishInfo) {
        // A concurrent map, put into map before it is filled, so the entries that fillReportMaps
        // and the retry step add later show up under "cronet_extra".
        ConcurrentHashMap<String, Object> cronetExtra = new ConcurrentHashMap<>();
        map.put("cronet_extra", cronetExtra);
        // The accessor is called twice, and the network type is added only when it returns
        // non-null.
        if (NetworkChangeNotifier.a() != null) {
            String requestNetworkType = CronetUtils.getConnectionTypeName(NetworkChangeNotifier.a().getCurrentConnectionType());
            cronetExtra.put("requestNetworkType", requestNetworkType);
        }
        // fillReportMaps receives both the top-level map and cronetExtra, so it can write to
        // either level.
        CronetReporter.fillReportMaps(map, cronetExtra, requestRecord);

        map.put("dolpnet", QualityNotifier.getInstance().getQualityInfo().getDolpnetInfo());

        // When enabled, both the native and non-native estimates are added, and either may be an
        // empty map if no net info exists.
        if (CronetConfig2.isNqeReportEnabled()) {
            Map<String, Object> nativeNqeMap = getNetworkQuality(true);
            map.put("native_nqe_info", nativeNqeMap);
            Map<String, Object> nqeMap = getNetworkQuality(false);
            map.put("nqe_info", nqeMap);
        }
        // finishInfo may be null, and its extra info is copied only when non-empty.
        if (finishInfo != null) {
            Map<String, String> cronetExtraInfo = finishInfo.getExtraInfo();
            if (cronetExtraInfo != null && cronetExtraInfo.size() > 0) {
                map.put("cronet_extra_info", cronetExtraInfo);
            }
        }

        if (requestRecord.getUrl() != null) {
            map.put("originalUrl", requestRecord.getUrl());
        }
        // Null-safe chain: a null finishInfo, metrics or retry string all give null, and the
        // parsed result is used with no null check.
        String retryInfo = (finishInfo == null) || (finishInfo.getMetrics() == null)
                || (finishInfo.getMetrics().getRetryInfo() == null) ? null : finishInfo.getMetrics().getRetryInfo();
        HashMap<String, Object> retryInfoMap = CronetUtils.parseRetryInfo(retryInfo);
        if (!retryInfoMap.isEmpty()) {
            cronetExtra.put("retryInfo", retryInfoMap);
        }
        return map;
    }

    /**
     * Never returns null: with no MediaNetInfo for the chosen source, the caller gets an empty
     * map.
     */
    public static Map<String, Object> getNetworkQuality(boolean isNative) {
        HashMap<String, Object> networkMap = new HashMap<>();
        MediaNetInfo info = MediaNetStatusManager.getInstance().getNetInfo(isNative);
        if (info == null) {
            return networkMap;
        }
        networkMap.put("transport_rtt", info.getTransportRtt());
        networkMap.put("httpRtt", info.getHttpRtt());
        networkMap.put("download_througput", info.getDownloadThroughput());
        networkMap.put("net_status", info.getNetStatus());
        networkMap.put("time_stamp", info.getTimeStamp());
        return networkMap;
    }

    /**
     * 解析请求结束信息，生成流量记录并上报
     */
    private void reportFinish(CronetCRequestFinishInfo finishInfo, String networkTag, String networkTunnel) {
        // Returns before the try block, so release() in finally is not reached, which matches that
        // obtain() was never called.
        if (finishInfo == null) {
            return;
        }
        try {
            TrafficRecord.Builder metricxBuilder = new TrafficRecord.Builder();
            // Paired with MetricxRecord.release() in finally, which runs even on the early returns
            // for a missing url or response.
            metricxBuilder.metricxRecord = MetricxRecord.obtain();
            metricxBuilder.intercepted= false;
            Context context = ContextProvider.getInstance().getContext();
            if (context != null) {
                metricxBuilder.networkType = NetWorkUtils.getNetWorkTypeForBabel(context);
            }
            metricxBuilder.isForeground = AppBus.getInstance().isForeground();
            metricxBuilder.networkTag = networkTag;
            metricxBuilder.networkTunnel = networkTunnel;

            String url = finishInfo.getUrl();
            // Without a url, nothing is traced or reported.
            if (url == null) return;
            metricxBuilder.url= url;

            TrafficTrace trafficTrace = TrafficTracer.startTrace(url, TrafficTraceFactory.getDefault());
            // The finish info is wrapped in a RequestRecord, and the response and metrics are read
            // back through it.
            RequestRecord requestRecord = new RequestRecord(finishInfo);
            UrlResponseInfo response = requestRecord.getFinishInfo().getResponseInfo();
            // Without response info, the method returns after the trace has been started but
            // before any request event.
            if (response==null)
                return;
            // metrics is dereferenced without a null check, so a null value ends in the catch
            // block, which logs the failure.
            RequestFinishedInfo.Metrics metrics = requestRecord.getFinishInfo().getMetrics();

            // Extras go onto the builder before onRequest hands the builder to the trace.
            attachCronetExtras(metricxBuilder, requestRecord, finishInfo);
            trafficTrace.onRequest(metricxBuilder);

            if (metrics.getSentByteCount() != null) {
                trafficTrace.onRequestBodySent(metrics.getSentByteCount());
            }
            metricxBuilder.protocol=response.getNegotiatedProtocol();
            if (metrics.getRequestStart() != null) {
                metricxBuilder.startTime = metrics.getRequestStart().getTime();
            }
            if (metrics.getRequestEnd() != null) {
                metricxBuilder.endTime = metrics.getRequestEnd().getTime();
            }

            // Missing end time falls back to now. Example: start 1000, end 1250 gives duration
            // 250. With start 0, or end not after start, duration keeps its default.
            metricxBuilder.endTime = metricxBuilder.endTime > 0 ? metricxBuilder.endTime : System.currentTimeMillis();
            if (metricxBuilder.startTime > 0 && metricxBuilder.endTime > metricxBuilder.startTime) {
                metricxBuilder.duration = metricxBuilder.endTime - metricxBuilder.startTime;
            }
            if (metrics.getTtfbMs() != null) {
                metricxBuilder.ttfb = metrics.getTtfbMs();
            }
            // Status, status text and headers are sent after the body-sent event, and the received
            // byte count is reported last.
            trafficTrace.onResponse(response.getHttpStatusCode(), response.getHttpStatusText(),
                    response.getAllHeaders());

            if (metrics.getReceivedByteCount() != null) {
                trafficTrace.onResponseBodyReceived(metrics.getReceivedByteCount());
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            CronetReporter.reportLog("cronet_native_report_failed", throwable.getMessage(),
                    Log.getStackTraceString(throwable));
        } finally {
        	MetricxRecord.release();
        }
    }

    /**
     * Marks the tunnel and adds detail JSON to the record's info map. It reuses an existing
     * "metricx_extra" map or creates a concurrent one, fills it through fillReportExtras and
     * stores it back. With no MetricxRecord on the builder, nothing is attached.
     */
    public static void attachCronetExtras(TrafficRecord.Builder builder, RequestRecord requestRecord, CronetCRequestFinishInfo finishInfo) {
        MetricxRecord metricxRecord = builder.metricxRecord;
        if (metricxRecord == null) {
            return;
        }

        try {
            Map<String, Object> mxInfoMap = metricxRecord.getInfoMap();
            mxInfoMap.put("network_tunnel", "cronet");
            mxInfoMap.put("metricx_detail", CronetReporter.buildDetailJson(requestRecord));

            Map<String, Object> extraMap = null;
            if (mxInfoMap.containsKey("metricx_extra")) {
                // Unchecked cast: a stored value that is not a Map throws ClassCastException,
                // which is caught below, so the extras are skipped.
                extraMap = (Map<String, Object>) mxInfoMap.get("metricx_extra");
            } else {
                extraMap = new ConcurrentHashMap<>();
            }
            fillReportExtras(extraMap, requestRecord, finishInfo);
            mxInfoMap.put("metricx_extra", extraMap);
        } catch (Throwable throwable) {
            // Errors are only printed, so reportFinish goes on to send the trace events.
            throwable.printStackTrace();
        }
    }

    /**
     * 全局请求结束监听器
     */
    public static void initFinishListener() {
        // Registration is delegated to CronetNativeConfig.
        CronetNativeConfig.createGlobalFinishInfoListener();
    }

    /**
     * Runs on the executor through FinishReportTask. The request URL comes from
     * responseInfo.getUrl(), and both inputs are wrapped before reporting.
     */
    public final void onRequestFinished(RequestSpec metricx, c_2 responseInfo, String networkTag, String networkTunnel){
        CronetCRequestFinishInfo.CronetCMetricx cronetCMetricx=new CronetCRequestFinishInfo.CronetCMetricx(metricx);
        CronetCRequestFinishInfo.CronetCURLResponseInfo cronetCURLResponseInfo=new CronetCRequestFinishInfo.CronetCURLResponseInfo(responseInfo);
        CronetCRequestFinishInfo cronetCRequestFinishInfo=
                new CronetCRequestFinishInfo(responseInfo.getUrl(), cronetCMetricx, cronetCURLResponseInfo);
        reportFinish(cronetCRequestFinishInfo, networkTag, networkTunnel);
    }

    /**
     * Map-based path, run through MapReportTask, with a fixed network tag and "cronet" tunnel.
     * Construction errors are caught and printed.
     */
    public final void reportMetrics(Map metrics, Map timing, Map exceptionInfo){
        try {
            CronetCRequestFinishInfo cronetCRequestFinishInfo=new CronetCRequestFinishInfo(metrics,timing,exceptionInfo);
            reportFinish(cronetCRequestFinishInfo, "mt-cronet-c++/1.0", "cronet");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Returns at once, and the report is built later on the executor thread.
     */
    public void postRequestFinished(RequestSpec metricx, c_2 responseInfo, String networkTag, String networkTunnel){
        FinishReportTask ft=new FinishReportTask(this, metricx, responseInfo, networkTag, networkTunnel);
        executor.execute(ft);
    }

    public void postMetrics(Map<String, String> metrics, Map<String, String> timing, Map<String, String> exceptionInfo){
        // A null metrics map is dropped before queuing, while null timing or exceptionInfo maps
        // are passed through.
        if(metrics==null){
            return;
        }
        MapReportTask mt=new MapReportTask(this,metrics,timing,exceptionInfo);
        executor.execute(mt);
    }
}
