/*
 * Records analytics events for GET and POST network calls when the API statistic switch is on, and
 * also sends a once-only daily event and ad hoc events on request. intercept attaches a
 * StatisticFilter, whose callback reaches handleResponse, which queues a ResponseReportTask on one
 * background handler thread. The task looks up a per-URL config and merges common account and
 * storage values, URL query values and optional JavaScript parser output into one event. The
 * handler thread and a lazily created JSExecutor are shared by all tasks. Memory-pressure
 * callbacks drop queued tasks.
 */
package com.sankuai.mhotel.egg.service.statistic;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.dianping.jscore.JSExecutor;
import com.dianping.jscore.Value;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.statistics.pageinfo.PageInfoManager;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.egg.global.HomePrefs;
import com.sankuai.mhotel.egg.global.PoiContext;
import com.sankuai.mhotel.egg.service.abhorn.APIStatisticABTest;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.usercenter.AccountManager;
import com.sankuai.mhotel.egg.utils.StatisticsHelper;
import com.sankuai.mhotel.egg.utils.StreamUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;

import rx.Observable;

public class ApiStatisticReporter implements ComponentCallbacks2 {
    private Handler handler;
    private JSExecutor jsExecutor;

    /**
     * Starts a dedicated HandlerThread, so all report tasks run one at a time in posting order.
     * The instance registers with the application so the memory callbacks below can clear that
     * queue.
     */
    private ApiStatisticReporter() {
        HandlerThread ioThread = new HandlerThread("mhotel_stat_api");
        ioThread.start();
        handler = new Handler(ioThread.getLooper());
        MHotelApplication.getInstance().registerComponentCallbacks(this);
    }

    /**
     * The instance is built the first time the holder class is touched; the JVM's class
     * initialisation makes that happen once even with concurrent callers.
     */
    public static class InstanceHolder {
        private static ApiStatisticReporter instance = new ApiStatisticReporter();

        public static ApiStatisticReporter getInstance() {
            return InstanceHolder.instance;
        }
    }

    public static ApiStatisticReporter getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Only GET and POST responses are observed, and only while the switch is on; a null or other
     * method, or a switch that is off, passes the call through with no filter.
     */
    public Observable<Response> intercept(RxInterceptor.Chain chain) {
        Request request = chain.request();
        if (APIStatisticABTest.isAllSwitchOn()) {
            String method = request.method();
            if (method != null && (method.equalsIgnoreCase("GET") || method.equalsIgnoreCase("POST"))) {
                return chain.proceed(request).filter(new StatisticFilter(this, request));
            } else {
                return chain.proceed(request);
            }
        } else {
            return chain.proceed(request);
        }
    }

    /**
     * Always returns true, so the filter never drops a response from the stream. Reporting only
     * happens later on the handler thread, and a null response is not queued.
     */
    public final Boolean handleResponse(final Request request, Response response) {
        if (response != null) {
            handler.post(new ResponseReportTask(request, response));
        }
        return true;
    }

    @Override
    public void onTrimMemory(int level) {
        //内存释放前，不再进行数据汇报
        if (level >= TRIM_MEMORY_RUNNING_LOW) {
            // With the platform's trim levels, every level from RUNNING_LOW upward, including
            // UI_HIDDEN and the background levels, discards all queued reports; RUNNING_MODERATE
            // keeps them.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onLowMemory() {
        // Drops every pending report; a task already running is not stopped.
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * Holds one request/response pair; run executes on the handler thread, which is also the only
     * place the shared jsExecutor is created and used.
     */
    public class ResponseReportTask implements Runnable {

        private Request request;
        private Response response;

        public ResponseReportTask(Request request, Response response) {
            this.request = request;
            this.response = response;
        }

        @Override
        public void run() {
            try {
                // Runs before the config lookup, so the daily check happens for every observed
                // response, even on URLs with no config.
                reportDaily();
                String url = request.url();
                APIStatisticABTest.RequestStatConfig config = APIStatisticABTest.findConfigByUrl(url);
                // A URL with no matching config ends the task here, so no body is decoded for it.
                if (config == null) {
                    return;
                }

                this.response = decompressResponse(this.response);
                String requestBodyString;
                if ("post".equalsIgnoreCase(this.request.method()) && request.input() != null) {
                    requestBodyString = new String(
                            StreamUtils.readStreamToBytes(request.input()),
                            Charset.defaultCharset());
                } else {
                    requestBodyString = "";
                }
                request.headers();
                String responseBodyString = new String(response.result(), Charset.defaultCharset());
                response.headers();

                // Order sets precedence: common params first, then query values (bizAcctId
                // replaces the account's g_user_id), then parser keys, which can replace any
                // earlier key. g_cid is written last, so the parser cannot set it.
                Map<String, Object> data = new HashMap<>();
                data.put("g_api", url);
                addCommonParams(data);
                Uri uri = Uri.parse(url);
                JSONObject queryParameterObject = new JSONObject();
                // Uri.getQueryParameter returns the first value, so for "?poiId=1&poiId=2"
                // g_poi_id becomes "1".
                for (String param : uri.getQueryParameterNames()) {
                    queryParameterObject.put(param, uri.getQueryParameter(param));
                }
                if (queryParameterObject.has("poiId")) {
                    data.put("g_poi_id", queryParameterObject.get("poiId"));
                }
                if (queryParameterObject.has("bizAcctId")) {
                    data.put("g_user_id", queryParameterObject.get("bizAcctId"));
                }
                // A partnerId in the query wins; otherwise the current POI's partner is used, and
                // with neither the key is left out.
                if (queryParameterObject.has("partnerId")) {
                    data.put("g_partner_id", queryParameterObject.get("partnerId"));
                } else if (PoiContext.getCurrentPoi() != null) {
                    data.put("g_partner_id", PoiContext.getCurrentPoi().getPartnerId());
                }
                if (!TextUtils.isEmpty(config.getName())) {
                    data.put("g_op_name", config.getName());
                }
                if (!TextUtils.isEmpty(config.getParser())) {
                    // Created on first use and then reused for every later report on this thread.
                    if(jsExecutor ==null){
                        jsExecutor = JSExecutor.create();
                    }
                    String parser = config.getParser();
                    if(parser.contains("responseBodyStr")){
                        jsExecutor.injectGlobalJSObject("responseBodyStr",new Value(responseBodyString));
                    }
                    // Occurrences of "responseBodyStr" are ignored here, so a parser naming only
                    // the string form does not parse the body. When responseBody is named, a body
                    // that is not a JSON object throws and ends the whole report in the catch.
                    if(parser.replace("responseBodyStr", "").contains("responseBody")){
                        jsExecutor.injectGlobalJSObject("responseBody",new Value(new JSONObject(responseBodyString)));
                    }
                    if(parser.contains("requestParams")){
                        jsExecutor.injectGlobalJSObject("requestParams",new Value(queryParameterObject));
                    }
                    // The script's result must be the text of a JSON object; for example
                    // '{"g_op_name":"x"}' replaces the config name. Any other text throws and ends
                    // the report.
                    String execResult = jsExecutor.execJS(config.getParser(), "mhotel_stat_api_parser");
                    JSONObject jsonObject = new JSONObject(execResult);
                    for (Iterator<String> iterator = jsonObject.keys(); iterator.hasNext(); ) {
                        String key = iterator.next();
                        data.put(key, jsonObject.get(key));
                    }
                }
                data.put("g_cid", resolveCid(config));

                // The type is compared case-insensitively; any value other than "mv", including
                // null, sends a click event, and each kind has its own fallback bid.
                if ("mv".equalsIgnoreCase(config.getType())) {
                    StatisticsHelper.writeModelView(resolveBid(config, "b_hotel_pms_stage_data_mv"), data, "c_hotel_pms_3l7lpnfi");
                } else {
                    StatisticsHelper.trackClickForPage(resolveBid(config, "b_hotel_pms_stage_data_mc"), data, "c_hotel_pms_3l7lpnfi");
                }
            } catch (Exception e) {
                // Any failure while building the event ends only this report; nothing is sent for
                // it and later queued tasks still run.
                com.meituan.crashreporter.c.a(e, 1, request.url(), false);
            }

        }
    }

    /**
     * A null body or null headers skip the gzip check. Both paths return a response rebuilt
     * through newBuilder, with the gzip path replacing the body with the inflated text's bytes.
     */
    private static Response decompressResponse(Response response) throws IOException {
        if (!(response.result() == null || response.headers() == null)) {
            String cts = response.headers().get("Content-Encoding");
            if (cts != null && cts.equalsIgnoreCase("gzip")) {
                // decompress gzip response
                byte[] compressedBytes = response.result();
                String result = gunzipToString(compressedBytes);
                return response.newBuilder().result(result.getBytes()).build();
            }
        }
        return response.newBuilder().build();
    }

    private static String gunzipToString(byte[] compressed) throws IOException {
        ByteArrayInputStream bis = new ByteArrayInputStream(compressed);
        GZIPInputStream gis = new GZIPInputStream(bis, 32);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The body is read 32 bytes at a time; a 100-byte inflated body takes reads of 32, 32, 32
        // and 4 bytes before read returns -1.
        byte[] buf = new byte[32];
        int len;
        while ((len = gis.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        gis.close();
        bis.close();
        // decode once so multi-byte characters are not split across chunks
        return out.toString();
    }

    /**
     * Falls back from the config's cid to the current page's cid, then to the fixed default. With
     * an empty config cid and page cid "c_a", the result is "c_a".
     */
    private static String resolveCid(APIStatisticABTest.RequestStatConfig config) {
        String cid = config.getCid();
        if (TextUtils.isEmpty(cid)) {
            String pageCid = PageInfoManager.getInstance().getCurrentPageInfo().getCid();
            if (!TextUtils.isEmpty(pageCid)) {
                return pageCid;
            }
            return "c_hotel_pms_3l7lpnfi";
        } else {
            return cid;
        }
    }

    private static String resolveBid(APIStatisticABTest.RequestStatConfig config, String defaultBid) {
        String bid = config.getBid();
        if (TextUtils.isEmpty(bid)) {
            return defaultBid;
        } else {
            return bid;
        }
    }

    /**
     * Once the flag is stored, later calls do nothing. The flag is set even when no POI is
     * current, so in that case the daily event is not sent and is not retried by later calls.
     */
    private static void reportDaily() {
        boolean hasBeenReportedTsoday = HomePrefs.getBoolean("daily_statistic_report_mark");
        if (!hasBeenReportedTsoday) {
            if (PoiContext.getCurrentPoi() != null) {
                Map<String, Object> data = new HashMap<>();
                addCommonParams(data);
                data.put("g_op_name", "每日活跃");
                if (PoiContext.getCurrentPoi() != null) {
                    data.put("g_poi_id", PoiContext.getCurrentPoi().getPoiId());
                    data.put("g_partner_id", PoiContext.getCurrentPoi().getPartnerId());
                }
                StatisticsHelper.writeModelView("b_hotel_pms_stage_data_mv", data, "c_hotel_pms_3l7lpnfi");
            }
            HomePrefs.saveBoolean("daily_statistic_report_mark", true);
        }
    }

    /**
     * Adds the shared fields every event carries, reading stored display and operator values with
     * -1 as the default when a key is absent.
     */
    private static void addCommonParams(Map m) {
        CIPStorageCenter center = StatisticStorage.getCenter();
        AccountManager accountManager = DataModuleManager.getInstance().getByClass(AccountManager.class);

        m.put("g_op_source", "android");
        m.put("g_font_scale", center.getFloat("g_font_scale", -1));
        m.put("g_screen_reader", center.getInteger("g_screen_reader", -1));
        // A stored op type of 1 gives g_op_type 2 and a real g_op_mis_id; any other value,
        // including the missing default -1, gives 1 and a mis id of -1.
        m.put("g_op_type", center.getInteger("g_op_type", -1) == 1 ? 2 : 1);
        m.put("g_op_mis_id", center.getInteger("g_op_type", -1) == 1 ? center.getLong("g_op_mis_id", -1) : -1);
        // Without a signed-in user the id is 0; the URL handler may later replace it from a
        // bizAcctId query value.
        m.put("g_user_id", accountManager.getUser() != null ? accountManager.getUser().getBizAcctId() : 0);
    }

    /**
     * Unlike URL reports, this runs on the caller's thread rather than the handler queue, and it
     * always uses the fixed cid and the default bid for the chosen type.
     */
    public static void reportEvent(String event, String type) {
        Map<String, Object> data = new HashMap<>();
        addCommonParams(data);
        data.put("g_op_name", event);
        if (PoiContext.getCurrentPoi() != null) {
            data.put("g_poi_id", PoiContext.getCurrentPoi().getPoiId());
            data.put("g_partner_id", PoiContext.getCurrentPoi().getPartnerId());
        }
        data.put("g_cid","c_hotel_pms_3l7lpnfi");
        if ("mv".equalsIgnoreCase(type)) {
            StatisticsHelper.writeModelView("b_hotel_pms_stage_data_mv", data, "c_hotel_pms_3l7lpnfi");
        } else {
            StatisticsHelper.trackClickForPage("b_hotel_pms_stage_data_mc", data, "c_hotel_pms_3l7lpnfi");
        }
    }
}
