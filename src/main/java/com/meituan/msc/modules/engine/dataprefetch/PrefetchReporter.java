/*
 * Sends metrics about page data prefetch through the `Reporter` base class, which is built from
 * the engine's info. Three metrics are sent: whether prefetched data was obtained, a breakdown of
 * how long the prefetch stages took, and whether the prefetched config was parsed. Each method
 * first offers its call to PatchProxy and returns without reporting if a replacement handles it.
 * Otherwise it builds a record, adds tags and reports it.
 */
package com.meituan.msc.modules.engine.dataprefetch;

import com.meituan.msc.common.utils.PathUtils;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.reporter.EngineInfoUtils;
import com.meituan.msc.modules.reporter.Reporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PrefetchReporter extends Reporter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public PrefetchReporter(EngineInfoUtils engineInfoUtils) {
        super(engineInfoUtils);
        Object[] objArr = {engineInfoUtils};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4a6b1995822cc9e3ec1ee6ea2ab182bf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4a6b1995822cc9e3ec1ee6ea2ab182bf");
            return;
        }
    }

    /**
     * Static factory that wraps the engine with `EngineInfoUtils.of`, so callers need only an
     * `AppEngine`.
     */
    public static PrefetchReporter create(AppEngine engine) {
        Object[] objArr = {engine};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f74ae60af0e4bea3cd85d7e0f91860bf", 4611686018427387904L)) {
            return (PrefetchReporter) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f74ae60af0e4bea3cd85d7e0f91860bf");
        }
        return new PrefetchReporter(EngineInfoUtils.of(engine));
    }

    /**
     * 上报是否成功预取到了数据
     */
    public void reportPrefetchSuccess(int success,
                                      String pagePath, String url, String configUrl, int errType, String errMsg) {
        // `success` is sent as the metric value, so a caller's 1/0 convention gives the success
        // rate. The error code and message are attached as tags alongside it.
        Object[] objArr = {new Integer(success), pagePath, url, configUrl, new Integer(errType), errMsg};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6170a08128af0ce992db6b5f97f87f59", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6170a08128af0ce992db6b5f97f87f59");
            return;
        }
        // Both the full page path and its pure form from `PathUtils.getPurePath` are tagged. This
        // lets results be grouped by page regardless of the page's parameters.
        record("msc.dynamic.parse.prefetch.success.rate")
                .value(success)
                .tag("pagePath", pagePath)
                .tag("purePath", PathUtils.getPurePath(pagePath))
                .tag("url", url)
                .tag("configUrl", configUrl)
                .tag("errorCode", errType)
                .tag("errorMsg", errMsg)
                .report();
    }

    /**
     * 预取接口的时间分解
     */
    public void reportPrefetchDuration(String pagePath, String url,
                                       String configUrl, LocationSnapshot snapshot) {
        Object[] objArr = {pagePath, url, configUrl, snapshot};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "73b64dfa01e26277eb78d92c4f6a76ba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "73b64dfa01e26277eb78d92c4f6a76ba");
            return;
        }
        // Without a snapshot there are no stage times, so nothing is recorded.
        if (snapshot == null) {
            return;
        }
        // differences between the recorded timestamps of the prefetch stages
        long fetchDataLatency = snapshot.longitude - snapshot.speed;
        // Time from route start (`time`) to prefetch start (`speed`).
        long route2PrefetchDuration = snapshot.speed - snapshot.time;
        // Each of these four is the gap between neighbouring timestamps: config fetch, config
        // parse, value parse, then the network request ending at `longitude`.
        long fetchConfigDuration = snapshot.altitude - snapshot.bearing;
        long parseConfigDuration = snapshot.accuracy - snapshot.altitude;
        long parseValueDuration = snapshot.satellites - snapshot.accuracy;
        long requestDuration = snapshot.longitude - snapshot.satellites;
        // Only the overall latency is the metric value; each stage duration travels as a tag. This
        // record ends with `send()`, whereas the other two metrics end with `report()`.
        record("msc.dynamic.parse.prefetch.duration")
                .value(fetchDataLatency)
                .tag("pagePath", pagePath)
                .tag("purePath", PathUtils.getPurePath(pagePath))
                .tag("url", url)
                .tag("configUrl", configUrl)
                .tag("routeToPrefetchTime", route2PrefetchDuration)
                .tag("fetchConfigTime", fetchConfigDuration)
                .tag("parseConfigTime", parseConfigDuration)
                .tag("parseValueTime", parseValueDuration)
                .tag("requestTime", requestDuration)
                .send();
    }

    /**
     * 上报是否成功解析预取到的配置
     */
    public void reportConfigResult(int success, int errType, String errMsg) {
        Object[] objArr = {new Integer(success), new Integer(errType), errMsg};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "65595adb694b0d9a33464252012f70c7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "65595adb694b0d9a33464252012f70c7");
            return;
        }
        // Config parse outcome, tagged only with error details and with no page or URL tags.
        record("msc.dynamic.parse.config.success.rate")
                .value(success)
                .tag("errorCode", errType)
                .tag("errorMsg", errMsg)
                .report();
    }
}
