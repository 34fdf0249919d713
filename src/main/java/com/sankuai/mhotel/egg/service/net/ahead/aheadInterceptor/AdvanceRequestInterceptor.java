/*
 * Answers retrofit2 requests from a delegate's stored ahead response when it has one, and
 * otherwise sends them down the chain. A request goes to the chain when the delegate is absent,
 * the URL is empty, both delegate switches are off, the request carries the advanceRequestTag
 * header (which is stripped first), or the delegate returns no body. Every chain call goes through
 * proceedAndCache. When McAheadRequest's push switch is on, that method turns the reply body into
 * a string, rebuilds the d_2 around those bytes and passes the string response to
 * MemoryCacheManager.cacheFromRequest. Hits, misses and delegate failures are reported through
 * AheadRequestManager.reportHitRate.
 */
package com.sankuai.mhotel.egg.service.net.ahead.aheadInterceptor;

import android.text.TextUtils;

import com.dianping.util.CollectionUtils;
import com.google.gson.Gson;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.mhotel.egg.service.abhorn.LaunchOptimizeABTest;
import com.sankuai.mhotel.egg.service.net.ahead.AheadRequestDelegate;
import com.sankuai.mhotel.egg.service.net.ahead.AheadRequestManager;
import com.sankuai.mhotel.egg.service.net.ahead.McAheadRequest;
import com.sankuai.mhotel.egg.service.net.ahead.cache.MemoryCacheManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import com.sankuai.meituan.retrofit2.Interceptor2;
import com.sankuai.meituan.retrofit2.Header2;
import com.sankuai.meituan.retrofit2.raw.Response2;

/**
 * Serves a request from the delegate's ahead response when one exists. Every other path, including
 * any exception raised before the chain is called, falls through to proceedAndCache and the chain.
 */
public class AdvanceRequestInterceptor implements Interceptor2 {
    /**
     * Static hook read at the head of each method: when PatchProxy.isSupport accepts it, the call
     * is dispatched through PatchProxy and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Supplies the switches, the ahead response and the current page name; when null, every
     * request goes to the chain.
     */
    private AheadRequestDelegate<Request> proxy;


    public AdvanceRequestInterceptor(AheadRequestDelegate proxy) {
        Object[] objArr = {proxy};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b694ada2d2f5b3c14c846113d6a56558", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b694ada2d2f5b3c14c846113d6a56558");
            return;
        }
        this.proxy = proxy;
    }

    // Sends the request through the chain and, when enabled, mirrors the result into the memory cache.
    private d_2 proceedAndCache(Interceptor2.Chain chain, Request request) throws IOException {
        Object[] objArr = {chain, request};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f5cbe995e11cf2c0f55903b1d59a02fb", 4611686018427387904L)) {
            return (d_2) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f5cbe995e11cf2c0f55903b1d59a02fb");
        }
        // The chain is called outside the try, so a network IOException reaches intercept
        // unchanged; only the caching step below is guarded.
        d_2 proceed = chain.proceed(request);
        try {
            if (McAheadRequest.getInstance().isPushAheadSwitchOn()) {
                // Reading the body as a string consumes its stream, which is why proceed is
                // replaced below by a d_2 built around the same bytes.
                String bodyString = proceed.body().string();
                Response<String> fromRequest = Response.success(bodyString, proceed);
                String contentType = "";
                // Header names are compared ignoring case and the last Content-Type header wins;
                // with none, the empty string is passed as the content type.
                for (Header2 header : fromRequest.headers()) {
                    if ("Content-Type".equalsIgnoreCase(header.name())) {
                        contentType = header.value();
                    }
                }
                byte[] bodyBytes = bodyString.getBytes("UTF-8");
                // The length passed is the UTF-8 byte count, not the character count, so a body of
                // two 3-byte characters gives 6.
                proceed = new d_2.a_2().a(ResponseBody.create(contentType, bodyBytes.length, new ByteArrayInputStream(bodyBytes))).a(request.url()).a(fromRequest.headers()).a(fromRequest.code()).a();
                MemoryCacheManager.getInstance();
                // Stored only if MemoryCacheManager currently has an open window; otherwise
                // cacheFromRequest ignores it.
                MemoryCacheManager.cacheFromRequest(request, fromRequest);
            }
        } catch (Exception e) {
        }
        return proceed;
    }

    @Override
    public d_2 intercept(Interceptor2.Chain chain) throws IOException {
        Object[] objArr = {chain};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "eae388901721ec61a55db3ab676840b1", 4611686018427387904L)) {
            return (d_2) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "eae388901721ec61a55db3ab676840b1");
        }
        final Request request = chain.request();
        String url = request.url();
        // Set just before each proceedAndCache call inside the try, so the catch can tell a chain
        // failure, which it rethrows, from a delegate failure, which falls back to the chain.
        boolean sentToChain = false;
        try {
            // One switch on is enough to try the delegate; both off, a missing delegate, or a null
            // or empty URL send the request straight to the chain.
            if (this.proxy == null || TextUtils.isEmpty(url) || (!this.proxy.isAheadSwitchOn() && !this.proxy.isRequestSwitchOn())) {
                if (AheadRequestManager.isDebugEnabled()) {
                    AheadRequestManager.logDebug("BB，代理失败了 开关是关闭的");
                }
                sentToChain = true;
                return proceedAndCache(chain, request);
            }
            List<Header2> headers = request.headers();
            if (AheadRequestManager.isDebugEnabled()) {
                AheadRequestManager.logDebug("BB, retrofit拦截器中来新请求 " + this + " " + url + " =======" + new Gson().toJson(headers));
            }
            if (CollectionUtils.isNonEmpty(headers)) {
                Iterator<Header2> it = headers.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    String name = it.next().name();
                    // Requests fired ahead of time carry this header and must not be served from the proxy.
                    if ("advanceRequestTag".equalsIgnoreCase(name)) {
                        // The stripped copy is both what the chain receives and what
                        // proceedAndCache caches, so the tag is not forwarded.
                        Request build = request.newBuilder().removeHeader("advanceRequestTag").build();
                        if (AheadRequestManager.isDebugEnabled()) {
                            AheadRequestManager.logDebug("这是请求前置的请求，不要使用请求代理 " + url);
                        }
                        sentToChain = true;
                        return proceedAndCache(chain, build);
                    }
                }
            }
            // The A/B flag is handed to getAheadResponse unchanged; what it changes in the lookup
            // is decided by the delegate.
            boolean isBlockGetPrerequestCache = LaunchOptimizeABTest.isBlockGetPrerequestCache();
            Response<String> aheadResponse = this.proxy.getAheadResponse(request, isBlockGetPrerequestCache);
            // A null response, a null body and an empty body all count as a miss, reported as
            // respIsNull, and the request then goes to the chain.
            if (aheadResponse == null || aheadResponse.body() == null || TextUtils.isEmpty(aheadResponse.body())) {
                if (AheadRequestManager.isDebugEnabled()) {
                    AheadRequestManager.logDebug("BB，代理失败了 " + request.url() + " 返回内容为空");
                }
                if (this.proxy != null && request != null) {
                    AheadRequestManager.reportHitRate(false, this.proxy.getCurrentPage(), request.url(), "respIsNull");
                }
                sentToChain = true;
                return proceedAndCache(chain, request);
            }
            if (AheadRequestManager.isDebugEnabled()) {
                AheadRequestManager.logDebug("BB，代理成功了 " + request.url());
            }
            String str = aheadResponse.body();
            // The stored string is re-encoded as UTF-8; available() on a ByteArrayInputStream is
            // its full byte count, so a 5-character ASCII body gives a content length of 5.
            InputStream byteArrayInputStream = new ByteArrayInputStream(str.getBytes("UTF-8"));
            List<Header2> headers2 = aheadResponse.headers();
            String str2 = "";
            for (Header2 next : headers2) {
                if ("Content-Type".equalsIgnoreCase(next.name())) {
                    str2 = next.value();
                }
            }
            ResponseBody create = ResponseBody.create(str2, byteArrayInputStream.available(), byteArrayInputStream);
            // No chain call happens on a hit: the d_2 builder gets the new body, the request URL,
            // and the stored response's headers and code.
            d_2 build2 = new d_2.a_2().a(create).a(url).a(aheadResponse.headers()).a(aheadResponse.code()).a();
            if (!(this.proxy == null || request == null)) {
                AheadRequestManager.reportHitRate(true, this.proxy.getCurrentPage(), request.url(), "ok");
            }
            return build2;
        } catch (Exception e) {
            // Failures that came out of a chain call are rethrown unchanged, so the caller sees
            // the real error and the request is not sent a second time.
            if (sentToChain && e instanceof IOException) {
                throw (IOException) e;
            }
            if (sentToChain && e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            // Reaching here means the failure came before any chain call, from the delegate or
            // header handling, so it is logged, reported as exception, and the request falls back
            // to the chain once.
            if (request != null) {
                MCLog.codeLog("AdvanceRequestInterceptor", "delegate exception " + request.url() + " " + AheadRequestManager.stackTraceToString(e));
            }
            if (AheadRequestManager.isDebugEnabled()) {
                e.printStackTrace();
                AheadRequestManager.logDebug("BB，代理发送异常了 " + e.getMessage());
            }
            if (!(this.proxy == null || request == null)) {
                AheadRequestManager.reportHitRate(false, this.proxy.getCurrentPage(), request.url(), "exception");
            }
            return proceedAndCache(chain, request);
        }
    }
}
