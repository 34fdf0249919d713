/*
 * Decodes a MAPI response into one typed model and hands it to subclass callbacks that overload
 * the data service's own finish and failure methods. The final overrides taking a MapiResponse run
 * parseModel, which needs the result to be a single DPObject and the request to carry a decoder.
 * On a finished request a decode error becomes a failure message. On preload it is printed and the
 * data dropped. Any method whose patch proxy check succeeds skips its body.
 */
package com.dianping.dataservice.mapi;

import android.os.SystemClock;

import com.dianping.archive.ArchiveException2;
import com.dianping.archive.DPObject;
import com.dianping.dataservice.AbstractDataService;
import com.dianping.model.SimpleMsg;
import com.dianping.util.UriUtils;
import com.dianping.util.logger.MapiLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Random;

public abstract class MapiModelHandler<MODEL> extends AbstractDataService<MapiRequest, MapiResponse> {

    /**
     * The constant changeQuickRedirect.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by all handlers and used only to sample which decodes log their timing.
     */
    private static final Random random = new Random(SystemClock.elapsedRealtimeNanos());

    /**
     * On model received.
     *
     * @param request the request
     * @param rsp     the rsp
     */
    public abstract void onRequestFinish(MapiRequest<MODEL> request, MODEL rsp);

    /**
     * On msg received.
     *
     * @param request the request
     * @param rsp     the rsp
     */
    public abstract void onRequestFailed(MapiRequest<MODEL> request, SimpleMsg rsp);

    /**
     * On model preloaded.
     *
     * @param request  the request
     * @param response the response
     */
    public void onBuffPreloadDataReturn(MapiRequest<MODEL> request, MODEL response) {
    }

    /**
     * Instantiates a new Mapi model handler.
     */
    public MapiModelHandler() {
    }

    /**
     * Instantiates a new Mapi model handler.
     *
     * @param enable the enable
     */
    public MapiModelHandler(boolean enable) {
        // The parent constructor must run first in Java, so a patch can replace only the rest of
        // this constructor, never the call to super.
        super(enable);
        Object[] objArr = {Byte.valueOf(enable ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0690f0783a6d495e92a013ff12b81692", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0690f0783a6d495e92a013ff12b81692");
            return;
        }
    }

    @Override
    public boolean isBuffPreloadEnabled() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A patched result replaces the inherited preload setting.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9fe3944d1a3b526abc7600bf0e79479d", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9fe3944d1a3b526abc7600bf0e79479d")).booleanValue();
        }
        return super.isBuffPreloadEnabled();
    }

    @Override
    public final void onBuffPreloadDataReceived(MapiRequest tagHolder, MapiResponse response) {
        Object[] objArr = {tagHolder, response};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7c872e5e25811bde93f6b1abde0d9421", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7c872e5e25811bde93f6b1abde0d9421");
            return;
        }
        MODEL model;
        try {
            // Decoding failure on preload is printed and the preload callback is not called.
            model = parseModel(tagHolder, response);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // A null model is not passed to the preload callback, unlike onRequestFinish, which
        // delivers it as is.
        if (model != null) {
            onBuffPreloadDataReturn(tagHolder, model);
        }
    }

    @Override
    public final void onRequestFinish(MapiRequest tagHolder, MapiResponse response) {
        Object[] objArr = {tagHolder, response};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c458df2cd9d9c6bc609c193402b08821", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c458df2cd9d9c6bc609c193402b08821");
            return;
        }
        MODEL model;
        try {
            model = parseModel(tagHolder, response);
        } catch (Exception e) {
            e.printStackTrace();
            // The failure message combines the response status code with the decode exception, so
            // subclasses see it through the same callback as network failures.
            onRequestFailed(tagHolder, com.dianping.dataservice.mapi.impl.MApiResponseImpl.errorMessage(response
                    .statusCode(), e));
            return;
        }
        // Because model has type MODEL, not MapiResponse, this call resolves to the abstract
        // overload, not back to this method.
        onRequestFinish(tagHolder, model);
    }

    @Override
    public final void onRequestFailed(MapiRequest tagHolder, MapiResponse response) {
        Object[] objArr = {tagHolder, response};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "964e5280d33678334b040d76d0205cf1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "964e5280d33678334b040d76d0205cf1");
        } else {
            // The response's own message goes to the abstract overload that takes a SimpleMsg; no
            // decoding is tried.
            onRequestFailed(tagHolder, response.message());
        }
    }

    /**
     * 尝试为模块解码。
     *
     * @param request  请求对象。
     * @param response 请求响应对象。
     * @return &#123;@link #MODEL}模块对象。
     * @throws Exception 解码异常。
     */
    @SuppressWarnings("unchecked")
    private MODEL parseModel(MapiRequest request, MapiResponse response) throws Exception {
        Object[] objArr = {request, response};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c5228473a47c4c05c23e35d0adc1935d", 4611686018427387904L)) {
            return (MODEL) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c5228473a47c4c05c23e35d0adc1935d");
        }
        // The clock starts before the type check, so rejected payloads are timed too.
        long startTime = SystemClock.elapsedRealtimeNanos();
        Object prop = response.result();
        // Only a single DPObject is accepted; an array result is rejected and sampled with status
        // 401.
        if (prop instanceof DPObject) {
            if (request.decoder() != null) {
                MODEL model = (MODEL) ((DPObject) prop).decode(request.decoder());
                // Values 0 to 5 of nextInt(100) pass, about 6 calls in 100. Elapsed nanoseconds
                // become milliseconds: 12,700,000 ns gives 12.7f, logged as 12.
                if (random.nextInt(100) <= 5) {
                    float duration = (SystemClock.elapsedRealtimeNanos() - startTime) / 1000000f;
                    final String url = "mapitech://deserialization/cost" + UriUtils.parsePath(request.url());
                    MapiLogger.instance().api(url, (int) duration, 200);
                }
                return model;
            } else {
                // A missing decoder is sampled with status 400, then thrown so onRequestFinish can
                // report it.
                if (random.nextInt(100) <= 5) {
                    float duration = (SystemClock.elapsedRealtimeNanos() - startTime) / 1000000f;
                    final String url = "mapitech://deserialization/cost" + UriUtils.parsePath(request.url());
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
