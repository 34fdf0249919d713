/*
 * Static helpers that turn search activity into log lines, collected events and metrics, using the
 * foundation Logger and DataCollector. SearchReportInterceptor reaches it through reportEvent and
 * reportMetrics. Calls with a null or empty event or metric map send nothing, and metrics also
 * need a non-null MapSearchConfig context and a positive app id.
 */
package com.sankuai.meituan.mapsdk.internal;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapfoundation.datacollector.CollectedData;
import com.sankuai.meituan.mapfoundation.datacollector.DataCollector;
import com.sankuai.meituan.mapfoundation.datacollector.MetricsSnapshot;
import com.sankuai.meituan.mapfoundation.logcenter.Logger;
import com.sankuai.meituan.mapsdk.search.core.MTMapException;

import java.util.Map;

/**
 * Holds only static methods and the patch hook, so it keeps no state between calls.
 */
public final class SearchReporter {
   public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * Gives "" for a null path or a URL with no path, otherwise the path with every "/v1/"
     * removed, e.g. "/v1/place/around?x=1" becomes "place/around".
     */
    public static String parsePath(String path) {
        Object[] objArr = {path};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "17395fb44c1cc65df70a9be7732ad915", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "17395fb44c1cc65df70a9be7732ad915");
        }
        if (path == null) {
            return "";
        }
        String api = Uri.parse(path).getPath();
        if (api == null) {
            return "";
        }
        return api.replace("/v1/", "");
    }


    /**
     * 打印搜索失败日志
     *
     * @param api    搜索请求业务api
     * @param params 搜索请求参数
     * @param e      请求异常
     */
    public static void logSearchError(String api, Object params, MTMapException e) {
        Object[] objArr = {api, params, e};

        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "d9764a1a7dac57f2dd2853ba91eacc44", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "d9764a1a7dac57f2dd2853ba91eacc44");
            return;
        }
        // The log line is written only when api is non-empty and both params and e are present;
        // params is serialized with Gson.
        if (!TextUtils.isEmpty(api) && params != null && e != null) {
            Logger.log(String.format("Search Error. api: %s, code: %s, reason: %s, params: %s", api, e.getCode(), e.getReason(), new Gson().toJson(params)));
        }
    }

    /**
     * 上报自定义事件
     */
    public static void reportEvent(Map<String, Object> kvs) {
        Object[] objArr = {kvs};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "572464dc6aac69d253de82da182acc3f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "572464dc6aac69d253de82da182acc3f");
            return;
        }
        if (kvs == null || kvs.isEmpty()) {
            return;
        }
        // pageName is the context's simple class name followed by its hashCode, e.g. class "App"
        // with hash 123 gives "App123", and "" when MapSearchConfig has no context.
        Context context = MapSearchConfig.getContext();
        String pageName = context == null ? "" : context.getClass()
                .getSimpleName() + context.hashCode();
        CollectedData data =
                new CollectedData(
                        "ditu",
                        pageName,
                        "b_ditu_zm7bwk45_mv",
                        "c_ditu_4455hohn",
                        kvs);
        DataCollector.collect(data);

    }


    /**
     * Same as reportEvent but takes the context from the caller and uses a different event id; it
     * does not consult MapSearchConfig.
     */
    public static void reportEventWithContext(Map<String, Object> kvs, Context context) {
        Object[] objArr = {kvs, context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a33cfbca433dd549099e094557af3aca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a33cfbca433dd549099e094557af3aca");
            return;
        }
        if (kvs != null && !kvs.isEmpty()) {
            String pageName = context == null ? "" : context.getClass()
                    .getSimpleName() + context.hashCode();
            CollectedData data =
                    new CollectedData(
                            "ditu",
                            pageName,
                            "b_ditu_ivv9sypq_mv",
                            "c_ditu_4455hohn",
                            kvs);
            DataCollector.collect(data);
        }
    }

    public static void reportMetrics(Map<String, String> tags, Map<String, Float> values) {
        Object[] objArr = {tags, values};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a85c8145d53ec85219cb8fcc3057cb87", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a85c8145d53ec85219cb8fcc3057cb87");
            return;
        }
        // values must be non-empty, while tags may be null.
        if (values == null || values.isEmpty()) {
            return;
        }
        int appId = DataCollector.getAppId();
        if (MapSearchConfig.getContext() != null && appId > 0) {
            // The appID and version tags are added only when the caller passes null tags; non-null
            // tags are sent exactly as given.
            if (tags == null) {
                tags = new ArrayMap<>();
                tags.put("appID", String.valueOf(appId));
                tags.put("version", "4.1219.0");
            }
            DataCollector.collectMetrics(414, new MetricsSnapshot(tags, values));
        }
    }
}
