/*
 * Turns a finished, failed or preloaded MAPI response into an array of typed models and hands it
 * to subclass callbacks. The data service's three callbacks route to deliverResult, deliverFailure
 * and deliverPreload. The result and preload paths both run decodeModels, which needs the response
 * result to be a DPObject array and the request to carry a decoder. A decode error on a real
 * result becomes an onMsgReceived message, while on preload it is only printed and dropped. Each
 * method first asks the patch proxy whether a replacement exists; if so, that replacement runs and
 * the body below it is skipped.
 */
package com.dianping.dataservice.mapi;

import android.os.SystemClock;

import com.dianping.archive.ArchiveException2;
import com.dianping.archive.DPObject;
import com.dianping.archive.DecodingFactory;
import com.dianping.dataservice.AbstractDataService;
import com.dianping.dataservice.DataResponse;
import com.dianping.dataservice.TagHolder;
import com.dianping.model.SimpleMsg;
import com.dianping.util.UriUtils;
import com.dianping.util.logger.MapiLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Random;

public abstract class MapiArrayHandler<MODEL> extends AbstractDataService<MapiRequest, MapiResponse> {

    /**
     * The constant changeQuickRedirect.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so one generator is shared by every handler; here it only samples which decodes get
     * their timing logged.
     */
    private static final Random random = new Random(SystemClock.elapsedRealtimeNanos());

    /**
     * On model received.
     *
     * @param request the request
     * @param rsp     the rsp
     */
    public abstract void onModelsReceived(MapiRequest<MODEL> request, MODEL[] rsp);

    /**
     * On msg received.
     *
     * @param request the request
     * @param rsp     the rsp
     */
    public abstract void onMsgReceived(MapiRequest<MODEL> request, SimpleMsg rsp);

    /**
     * support MApiService preload.
     *
     * @param request  the request
     * @param response the response
     */
    public void onModelsPreloaded(MapiRequest<MODEL> request, MODEL[] response) {
    }

    @Override
    public boolean isBuffPreloadEnabled() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch claims this method its Boolean is unboxed and returned, and the inherited
        // preload setting is never read.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2553dea28b9e732cf4f8f110cccea905", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2553dea28b9e732cf4f8f110cccea905")).booleanValue();
        }
        return super.isBuffPreloadEnabled();
    }

    /**
     * Preloaded data takes the same decoding as a real result, but through deliverPreload, so a
     * bad payload is dropped rather than reported.
     */
    @Override
    public void onBuffPreloadDataReceived(MapiRequest tagHolder, MapiResponse response) {
        deliverPreload((MapiRequest) tagHolder, (MapiResponse) response);
    }

    /**
     * A transport failure skips decoding and goes straight to the message callback.
     */
    @Override
    public void onRequestFailed(MapiRequest tagHolder, MapiResponse rsp) {
        deliverFailure((MapiRequest) tagHolder, (MapiResponse) rsp);
    }

    /**
     * A finished request is decoded before either subclass callback is chosen.
     */
    @Override
    public void onRequestFinish(MapiRequest tagHolder, MapiResponse rsp) {
        deliverResult((MapiRequest) tagHolder, (MapiResponse) rsp);
    }

    /**
     * Deliver preload.
     *
     * @param request  the request
     * @param response the response
     */
    public void deliverPreload(MapiRequest request, MapiResponse response) {
        Object[] objArr = {request, response};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b4d9ae1b798e0628abf8867ace5ad636", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b4d9ae1b798e0628abf8867ace5ad636");
            return;
        }
        MODEL[] rsp;
        try {
            // Any exception stops delivery here; the preload callback is simply not called.
            rsp = decodeModels(request, response);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // A null array is not passed to the preload callback, whereas deliverResult hands on
        // whatever decoding returned.
        if (rsp != null) {
            onModelsPreloaded(request, rsp);
        }
    }

    /**
     * Deliver result.
     *
     * @param request  the request
     * @param response the response
     */
    public final void deliverResult(MapiRequest request, MapiResponse response) {
        Object[] objArr = {request, response};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f62e8e6297f7bcd5ee8feca3b28ab271", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f62e8e6297f7bcd5ee8feca3b28ab271");
            return;
        }
        MODEL[] rsp;
        try {
            rsp = decodeModels(request, response);
        } catch (Exception ex) {
            ex.printStackTrace();
            // The error message is built from the response status code and the exception, so
            // subclasses see decode errors through the same callback that deliverFailure uses for
            // failed requests.
            onMsgReceived(request, com.dianping.dataservice.mapi.impl.MApiResponseImpl.errorMessage(response
                    .statusCode(), ex));
            return;
        }
        onModelsReceived(request, rsp);
    }

    /**
     * Deliver failure.
     *
     * @param request  the request
     * @param response the response
     */
    public final void deliverFailure(MapiRequest request, MapiResponse response) {
        Object[] objArr = {request, response};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7c00a754c271a71d1f4643887b590f25", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7c00a754c271a71d1f4643887b590f25");
            return;
        }
        onMsgReceived(request, response.message());
    }

    /**
     * 尝试为模块解码。
     *
     * @param request  请求对象。
     * @param response 请求响应对象。
     * @return &#123;@link #MODEL}模块的数组。
     * @throws Exception 解码异常。
     */
    private MODEL[] decodeModels(MapiRequest request, MapiResponse response) throws Exception {
        Object[] objArr = {request, response};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f3901e79914cf465f521e1419b66634a", 4611686018427387904L)) {
            return (MODEL[]) ((Object[]) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f3901e79914cf465f521e1419b66634a"));
        }
        // Timing starts before the type check, so the logged time also covers the rejected cases.
        long startTime = SystemClock.elapsedRealtimeNanos();
        Object prop = response.result();
        // Only a DPObject array is accepted; a single DPObject, as MapiModelHandler decodes, fails
        // here and is sampled with status 401.
        if (prop instanceof DPObject[]) {
            DecodingFactory decoder = request.decoder();
            if (decoder != null) {
                Object[] rsp = DPObject.decodeArray((DPObject[]) prop, decoder);
                // nextInt(100) gives 0 to 99 and values 0 through 5 pass, so about 6 in 100 calls
                // are logged. Nanoseconds divide into milliseconds: 3,400,000 ns gives 3.4f,
                // logged as 3 after the int cast.
                if (random.nextInt(100) <= 5) {
                    float duration = (SystemClock.elapsedRealtimeNanos() - startTime) / 1000000f;
                    // The log key joins a fixed scheme prefix with the path UriUtils.parsePath
                    // extracts from the request URL, so timings group per endpoint.
                    String url = "mapitech://deserialization/cost" + UriUtils.parsePath(request.url());
                    MapiLogger.instance().api(url, (int) duration, 200);
                }
                return (MODEL[]) rsp;
            } else {
                // A missing decoder is sampled with status 400 and then thrown, so callers report
                // it or drop it depending on the path.
                if (random.nextInt(100) <= 5) {
                    float duration = (SystemClock.elapsedRealtimeNanos() - startTime) / 1000000f;
                    String url = "mapitech://deserialization/cost" + UriUtils.parsePath(request.url());
                    MapiLogger.instance().api(url, (int) duration, 400);
                }
                throw new ArchiveException2("request decoder is null, can not decode to module.");
            }

        } else {
            if (random.nextInt(100) <= 5) {
                float duration = (SystemClock.elapsedRealtimeNanos() - startTime) / 1000000f;
                final String url = "mapitech://deserialization/cost" + UriUtils.parsePath(request.url());
                MapiLogger.instance().api(url, (int) duration, 401);
            }
            throw new ArchiveException2("decode to model require response result is DPObject.");
        }
    }
}
