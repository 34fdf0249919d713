/*
 * Collects per-API usage events from network traffic. While the AB switch is on, intercept passes
 * GET and POST responses through a filter built from this interceptor and the request; postReport
 * queues a ReportTask for each non-null response on one background HandlerThread. Each task first
 * runs the daily report, then looks up a stat config for the URL and decompresses the body. It
 * builds an event map from stored common params, query parameters and optional JavaScript parser
 * output, then sends a model-view or click event. Memory callbacks empty the shared handler queue,
 * and reportOperation sends the same common params for events with no network call.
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
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.egg.global.HomePrefs;
import com.sankuai.mhotel.egg.service.abhorn.APIStatisticABTest;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;
import com.sankuai.mhotel.egg.utils.StatisticsReporter;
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

public class ApiStatisticInterceptor implements ComponentCallbacks2 {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Looper of the mhotel_stat_api thread; tasks queued by postReport run here one at a time, in
     * order, off the caller's thread.
     */
    private Handler handler;

    public static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Built when SingletonHolder is first loaded, so the thread is started and the callbacks
         * are registered once per process.
         */
        private static ApiStatisticInterceptor instance = new ApiStatisticInterceptor();

        public static ApiStatisticInterceptor getInstance() {
            return instance;
        }
    }

    public static ApiStatisticInterceptor getInstance() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, "014bed9cc9086585bda8710e586334db", 4611686018427387904L)) {
            return (ApiStatisticInterceptor) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, "014bed9cc9086585bda8710e586334db");
        }
        return SingletonHolder.getInstance();
    }

    private ApiStatisticInterceptor() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "b057df99c33beef5e927ff0745418c23", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "b057df99c33beef5e927ff0745418c23");
            return;
        }
        // start must come before getLooper, which returns null for a thread that is not alive and
        // would leave the Handler with no looper.
        HandlerThread thread = new HandlerThread("mhotel_stat_api");
        thread.start();
        handler = new Handler(thread.getLooper());
        // Registering with the application lets onTrimMemory and onLowMemory empty the report
        // queue.
        MHotelApplication.getInstance().registerComponentCallbacks(this);
    }

    public Observable<Response> intercept(RxInterceptor.Chain chain) {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, false, "925d35222961137a5312d8723c3815e8", 4611686018427387904L)) {
            return (Observable<Response>) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, false, "925d35222961137a5312d8723c3815e8");
        }
        final Request request = chain.request();
        // disable function
        if (!APIStatisticABTest.isAllSwitchOn()) {
            return chain.proceed(request);
        }
        final String method = request.method();
        // Only GET and POST, in any case, are observed; a null or other method passes through with
        // no filter. Example: "post" matches, "PUT" does not.
        if (method != null && (method.equalsIgnoreCase("GET") || method.equalsIgnoreCase("POST"))) {
            return chain.proceed(request).filter(new RequestResponseMapper(this, request));
        } else {
            return chain.proceed(request);
        }
    }

    /**
     * Queues the work and returns at once, so parsing and reporting never hold up the response
     * stream; a null response queues nothing. Both paths return true, so as a filter predicate it
     * never drops a response.
     */
    public final Boolean postReport(final Request request, Response response) {
        if (PatchProxy.isSupport(new Object[]{request, response}, this, changeQuickRedirect, false, "399df65180d0be10fc2d3e9874901ed0", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{request, response}, this, changeQuickRedirect, false, "399df65180d0be10fc2d3e9874901ed0");
        }
        if (response != null) {
            handler.post(new ReportTask(request, response));
            return true;
        }
        return true;
    }

    /**
     * Returns a new copy of the response. The body is replaced by decompressed bytes when
     * Content-Encoding is gzip in any case; a missing body or header map gives an unchanged copy.
     * The decompressed text is turned back into bytes with the platform default charset.
     */
    private static Response gunzipResponse(Response response) throws IOException {
        if (PatchProxy.isSupport(new Object[]{response}, null, changeQuickRedirect, true, "48611f542fdd897bb2228c4d3638ccca", 4611686018427387904L)) {
            return (Response) PatchProxy.accessDispatch(new Object[]{response}, null, changeQuickRedirect, true, "48611f542fdd897bb2228c4d3638ccca");
        }
        if (response.result() == null || response.headers() == null) {
            return response.newBuilder().build();
        }
        String contentEncoding = (String) response.headers().get("Content-Encoding");
        if (contentEncoding != null && contentEncoding.equalsIgnoreCase("gzip")) {
            String realContent = gunzipToString(response.result());
            response = response.newBuilder().result(realContent.getBytes()).build();
        }else {
            response = response.newBuilder().build();
        }
        return response;
    }

    /**
     * 解压数据, 返回String
     */
    private static String gunzipToString(byte[] data) throws IOException {
        if (PatchProxy.isSupport(new Object[]{data}, null, changeQuickRedirect, true, "a0b70efc51517d8c98bb15d2b926b85a", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{data}, null, changeQuickRedirect, true, "a0b70efc51517d8c98bb15d2b926b85a");
        }
        final ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
        // Both 32-byte sizes only set the chunking. Example: 100 decompressed bytes are copied in
        // reads of at most 32 each, such as 32, 32, 32 and 4.
        final GZIPInputStream gZIPInputStream = new GZIPInputStream(inputStream, 32);
        final ByteArrayOutputStream result = new ByteArrayOutputStream();
        byte[] buffer = new byte[32];
        int read;
        while ((read = gZIPInputStream.read(buffer)) != -1) {
            result.write(buffer, 0, read);
        }
        gZIPInputStream.close();
        inputStream.close();
        // decode once so multi-byte characters split across chunks stay intact
        return new String(result.toByteArray());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onTrimMemory(int level) {
        if (PatchProxy.isSupport(new Object[]{level}, this, changeQuickRedirect, false, "6236fd905e0b50f6737bad88c47e436f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{level}, this, changeQuickRedirect, false, "6236fd905e0b50f6737bad88c47e436f");
            return;
        }
        // TRIM_MEMORY_RUNNING_LOW is 10, so it and every higher level (15, 20, 40 and up) discard
        // all pending tasks, while RUNNING_MODERATE at 5 keeps them. A task already running is not
        // stopped.
        if (level >= TRIM_MEMORY_RUNNING_LOW) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onLowMemory() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "d052faf94f304e1e7e75e1bb57c373c8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "d052faf94f304e1e7e75e1bb57c373c8");
            return;
        }
        // Queued events not yet processed are lost, not sent later.
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * 上报功能
     */
    public class ReportTask implements Runnable {

        public ChangeQuickRedirect changeQuickRedirect;
        /**
         * Captured when the task is built and read later on the handler thread.
         */
        private Request request;
        private Response response;

        public ReportTask(Request request, Response response) {
            if (PatchProxy.isSupport(new Object[]{ApiStatisticInterceptor.this, request, response}, this, changeQuickRedirect, false, "953aa12ff0314dd8fde490f614f19822", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{ApiStatisticInterceptor.this, request, response}, this, changeQuickRedirect, false, "953aa12ff0314dd8fde490f614f19822");
                return;
            }
            this.request = request;
            this.response = response;
        }

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "e16d40cf7fe022f8adfc6cdf703a97a9", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "e16d40cf7fe022f8adfc6cdf703a97a9");
                return;
            }
            try {
                // Runs before the config lookup, so the daily report can go out on any intercepted
                // call, even for URLs with no stat config.
                reportDailyStatistic();

                final String url = request.url();

                // in config
                final APIStatisticABTest.RequestStatConfig requestStatConfig = APIStatisticABTest.findConfigByUrl(url);
                // A URL with no matching config ends the task here; nothing is decoded or
                // reported.
                if (requestStatConfig == null) {
                    return;
                }

                // extract response body
                final Response decodedResponse = gunzipResponse(response);
                // extract request entity
                String postInput = null;
                // Only POST bodies are read and decoded with the default charset; for GET,
                // postInput stays null.
                if ("post".equalsIgnoreCase(request.method())) {
                    if (request.input() != null) {
                        final byte[] requestBody = StreamUtils.readStream(request.input());
                        postInput = new String(requestBody, Charset.defaultCharset());
                    }
                }
                // extract header
                request.headers();
                // A null body makes this String constructor throw, and the catch below then ends
                // the task with no event.
                final String responseBody = new String(decodedResponse.result(), Charset.defaultCharset());
                decodedResponse.headers();
                Map<String, Object> eventMap = new HashMap<>();
                eventMap.put("g_api", url);
                // Common params go in first, so the query parameters below can replace g_user_id
                // and the parser output can replace any key.
                fillCommonParams(eventMap);

                // request parameters, in a get request the url may contain all params
                Uri uri = Uri.parse(url);
                JSONObject allInput = new JSONObject();
                // Each key maps to its first value only. Example: ?poiId=7&poiId=8 gives poiId
                // "7".
                for (String key : uri.getQueryParameterNames()) {
                    allInput.put(key, uri.getQueryParameter(key));
                }
                if (allInput.has("poiId")) {
                    eventMap.put("g_poi_id", allInput.get("poiId"));
                }
                if (allInput.has("bizAcctId")) {
                    eventMap.put("g_user_id", allInput.get("bizAcctId"));
                }
                // A partnerId from the URL wins, then the selected POI's partner id; with neither,
                // g_partner_id is left out.
                if (allInput.has("partnerId")) {
                    eventMap.put("g_partner_id", allInput.get("partnerId"));
                }else if (HomePrefs.getSelectedPoi() != null) {
                    eventMap.put("g_partner_id", HomePrefs.getSelectedPoi().getPartnerId());
                }

                // process in params
                if (!TextUtils.isEmpty(requestStatConfig.getName())) {
                    eventMap.put("g_op_name", requestStatConfig.getName());
                }


                if (!TextUtils.isEmpty(requestStatConfig.getParser())) {
                    // Created on first use and kept in the outer field, so later tasks reuse the
                    // same executor.
                    if (jsExecutor == null) {
                        jsExecutor = JSExecutor.create();
                    }
                    String parser = requestStatConfig.getParser();
                    // inject response body
                    if (parser.contains("responseBodyStr")) {
                        jsExecutor.injectGlobalJSObject("responseBodyStr", new Value(responseBody));
                    }
                    // responseBodyStr is stripped first so a script that names only
                    // responseBodyStr does not force a JSON parse. Example: "return
                    // responseBodyStr.length" becomes "return .length", so only the string global
                    // is injected. A body that is not a JSON object throws only when responseBody
                    // itself appears.
                    if (parser.replace("responseBodyStr", "").contains("responseBody")) {
                        jsExecutor.injectGlobalJSObject("responseBody", new Value(new JSONObject(responseBody)));
                    }
                    if (parser.contains("requestParams")) {
                        jsExecutor.injectGlobalJSObject("requestParams", new Value(allInput));
                    }
                    // The script must return a JSON object string; each of its keys is copied into
                    // eventMap, overwriting an earlier value with the same key.
                    String resultStr = jsExecutor.execJS(requestStatConfig.getParser(), "mhotel_stat_api_parser");
                    JSONObject paramResult = new JSONObject(resultStr);
                    Iterator<String> keys = paramResult.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        eventMap.put(key, paramResult.get(key));
                    }
                }

                // Set after the parser output, so the config or page cid always wins over a g_cid
                // returned by the script.
                eventMap.put("g_cid", extractCid(requestStatConfig));

                // do report
                if ("mv".equalsIgnoreCase(requestStatConfig.getType())) {
                    // Type "mv" in any case sends a model view with default bid
                    // b_hotel_pms_stage_data_mv; any other type, including null, sends a click
                    // with default b_hotel_pms_stage_data_mc.
                    StatisticsReporter.reportModelView(extractBid(requestStatConfig, "b_hotel_pms_stage_data_mv"), eventMap, "c_hotel_pms_3l7lpnfi");
                } else {
                    StatisticsReporter.reportClickWithParams(extractBid(requestStatConfig, "b_hotel_pms_stage_data_mc"), eventMap, "c_hotel_pms_3l7lpnfi");
                }
            } catch (Exception e) {
                // Any failure, such as bad JSON, a script error or a read error, ends this task
                // with no event sent; the exception is passed on with the request URL.
                com.meituan.crashreporter.c_2.a(e, 1, request.url(), false);
            }
        }
    }

    /**
     * Shared by all ReportTask runs and created lazily in run, so it is never built if no matched
     * config has a parser.
     */
    private JSExecutor jsExecutor;

    private static String extractBid(APIStatisticABTest.RequestStatConfig config, String d) {
        if (PatchProxy.isSupport(new Object[]{config, d}, null, changeQuickRedirect, true, "a68345ae8e120b0fcfa14135f6f127a0", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{config, d}, null, changeQuickRedirect, true, "a68345ae8e120b0fcfa14135f6f127a0");
        }
        // A null or empty config bid falls back to d.
        String bid = config.getBid();
        if (TextUtils.isEmpty(bid)) {
            return d;
        } else {
            return bid;
        }
    }

    private static String extractCid(APIStatisticABTest.RequestStatConfig config) {
        if (PatchProxy.isSupport(new Object[]{config}, null, changeQuickRedirect, true, "89b44104e654f0a77ba7c1a7c0630e42", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{config}, null, changeQuickRedirect, true, "89b44104e654f0a77ba7c1a7c0630e42");
        }
        // Falls back in order: config cid, current page cid, then c_hotel_pms_3l7lpnfi. Example:
        // an empty config cid with current page cid "c_x" returns "c_x".
        String cid = config.getCid();
        if (TextUtils.isEmpty(cid)) {
            String current =  PageInfoManager.getInstance().getCurrentPageInfo().getCid();
            if (!TextUtils.isEmpty(current)) {
                return current;
            }
            return "c_hotel_pms_3l7lpnfi";
        } else {
            return cid;
        }
    }

    /**
     * 每日上报一次
     */
    private static void reportDailyStatistic() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, "f215556d7dca38f13d2b1084f95244af", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, "f215556d7dca38f13d2b1084f95244af");
            return;
        }
        // Reports only while the flag is not current. The flag is saved even when no POI is
        // selected, so that pass sends nothing and later calls skip until isTimeFlagNow returns
        // false again.
        if (!HomePrefs.isTimeFlagNow("daily_statistic_report_mark")) {
            if (HomePrefs.getSelectedPoi() != null) {
                Map<String, Object> eventMap = new HashMap<>();
                fillCommonParams(eventMap);
                eventMap.put("g_op_name", "每日活跃");

                // add poi info if available
                if (HomePrefs.getSelectedPoi() != null) {
                    eventMap.put("g_poi_id", HomePrefs.getSelectedPoi().getPoiId());
                    eventMap.put("g_partner_id", HomePrefs.getSelectedPoi().getPartnerId());
                }
                StatisticsReporter.reportModelView("b_hotel_pms_stage_data_mv", eventMap, "c_hotel_pms_3l7lpnfi");
            }
            HomePrefs.saveTimeFlag("daily_statistic_report_mark", true);
        }
    }

    /**
     * 填充一些常用的上报参数
     */
    private static void fillCommonParams(Map params) {
        if (PatchProxy.isSupport(new Object[]{params}, null, changeQuickRedirect, true, "4f39da7605bcdeb6dcc10bdd08ab9b18", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{params}, null, changeQuickRedirect, true, "4f39da7605bcdeb6dcc10bdd08ab9b18");
            return;
        }
        // Each stored value is read with a default of -1, so unset preferences are sent as -1.
        CIPStorageCenter cipStorageCenter = StatisticStorage.getStorageCenter();
        UserCenter2 userCenter = DataModuleManager.getInstance().getByClass(UserCenter2.class);

        params.put("g_op_source", "android");
        params.put("g_font_scale", cipStorageCenter.getFloat("g_font_scale", -1));
        params.put("g_screen_reader", cipStorageCenter.getInteger("g_screen_reader", -1));
        // Stored g_op_type 1 maps to 2; any other value, including the unset -1, maps to 1.
        params.put("g_op_type", cipStorageCenter.getInteger("g_op_type", -1) == 1 ? 2 : 1);
        // The mis id is sent only with op type 1, otherwise -1. Example: stored type 1 and id 42
        // give g_op_type 2 and g_op_mis_id 42.
        params.put("g_op_mis_id", cipStorageCenter.getInteger("g_op_type", -1) == 1 ? cipStorageCenter.getLong("g_op_mis_id", -1) : -1);
        // 0 when no user is logged in.
        params.put("g_user_id", userCenter.getUser() != null ? userCenter.getUser().getBizAcctId() : 0);
    }


    /**
     * 上报操作信息
     */
    public static void reportOperation(final String opName, String type) {
        if (PatchProxy.isSupport(new Object[]{opName, type}, null, changeQuickRedirect, true, "53b306a12cf7791bce7bb1048957a76d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{opName, type}, null, changeQuickRedirect, true, "53b306a12cf7791bce7bb1048957a76d");
            return;
        }
        // Runs on the caller's thread, not through the handler, and always sends the fixed cid
        // instead of the current page's cid.
        Map<String, Object> params = new HashMap<>();
        fillCommonParams(params);
        params.put("g_op_name", opName);

        // add poi info if available
        if (HomePrefs.getSelectedPoi() != null) {
            params.put("g_poi_id", HomePrefs.getSelectedPoi().getPoiId());
            params.put("g_partner_id", HomePrefs.getSelectedPoi().getPartnerId());
        }
        params.put("g_cid", "c_hotel_pms_3l7lpnfi");

        if ("mv".equalsIgnoreCase(type)) {
            StatisticsReporter.reportModelView("b_hotel_pms_stage_data_mv", params, "c_hotel_pms_3l7lpnfi");
        } else {
            StatisticsReporter.reportClickWithParams("b_hotel_pms_stage_data_mc", params, "c_hotel_pms_3l7lpnfi");
        }
    }
}
