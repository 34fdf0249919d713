/*
 * Wraps another WebViewClient and forwards each overridden callback to it, except that a GET or
 * POST resource load may be served from a prefetched response. shouldInterceptRequest asks the
 * H5ProxyHandler singleton for a CacheItem matching the request. A successful cached Response
 * becomes a WebResourceResponse: its headers are copied, the MIME type is derived, and Set-Cookie
 * values are pushed into the WebView cookie store. Any miss falls back to the wrapped client, so
 * the result matches the bare delegate whenever nothing usable was prefetched: no handler, no
 * item, no response, or an unsuccessful one.
 */
package com.sankuai.mhotel.egg.service.webs;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.support.annotation.NonNull;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dianping.titans.utils.CookieUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.mhotel.egg.service.net.ahead.AheadRequestManager;
import com.sankuai.mhotel.egg.service.net.ahead.H5ProxyHandler;
import com.sankuai.mhotel.egg.service.net.ahead.cache.CacheItem;

import java.io.ByteArrayInputStream;
import java.net.HttpCookie;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.sankuai.meituan.retrofit2.Header2;

public class CachingWebViewClient extends WebViewClient {

    private static final String TAG = "u";

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The wrapped client that receives every forwarded callback. It is public and mutable, so
     * replacing it redirects all later calls. It is assigned only in the constructor's normal
     * branch.
     */
    public WebViewClient delegate;

    public CachingWebViewClient(@NonNull WebViewClient client) {
        // Each method here first asks PatchProxy whether a redirect is registered in
        // changeQuickRedirect. If one is, that handler runs in place of the body below; in this
        // constructor, that leaves delegate unassigned.
        if (PatchProxy.isSupport(new Object[]{client}, this, changeQuickRedirect, false, "fc49781c29dacebb3866f9e122804064", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{client}, this, changeQuickRedirect, false, "fc49781c29dacebb3866f9e122804064");
        } else {
            this.delegate = client;
        }
    }

    // GET and POST requests are answered from the ahead-of-time cache when a successful response is available
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        if (PatchProxy.isSupport(new Object[]{view, request}, this, changeQuickRedirect, false, "c63f411f2bb3cb201a58e3d8f9153e13", 4611686018427387904L)) {
            return (WebResourceResponse) PatchProxy.accessDispatch(new Object[]{view, request}, this, changeQuickRedirect, false, "c63f411f2bb3cb201a58e3d8f9153e13");
        }
        // The method check ignores case, so "get" also qualifies. Methods such as PUT or HEAD skip
        // the cache lookup entirely.
        if (!request.getMethod().equalsIgnoreCase("GET") && !request.getMethod().equalsIgnoreCase("POST")) {
            return this.delegate.shouldInterceptRequest(view, request);
        }
        H5ProxyHandler proxyHandler = H5ProxyHandler.getInstance();
        // A null handler means there is no prefetch source, so the load goes straight to the
        // wrapped client.
        if (proxyHandler == null) {
            return this.delegate.shouldInterceptRequest(view, request);
        }
        // Matching the request to a cached item is left to H5ProxyHandler; null means nothing was
        // prefetched for this request.
        CacheItem cacheItem = proxyHandler.getAheadItem(request);
        if (cacheItem == null) {
            return this.delegate.shouldInterceptRequest(view, request);
        }
        Response cacheResponse = cacheItem.response;
        // A null response, or one that is not successful, counts as invalid cache; it is logged
        // below before falling back.
        if (cacheResponse != null && cacheResponse.isSuccessful()) {
            List<Header2> headers = cacheResponse.headers();
            Map<String, String> headerMap = new HashMap<>();
            // Used as the MIME type when no Content-Type header is present or the header list is
            // null or empty.
            String mimeType = "text/plain";
            if (headers != null && !headers.isEmpty()) {
                String headerName;
                String headerValue;
                int index;
                for (Header2 header : headers) {
                    headerName = header.name();
                    headerValue = header.value();
                    if ("Content-Type".equalsIgnoreCase(headerName)) {
                        // Parameters after the first semicolon are dropped. For "text/html;
                        // charset=utf-8" the index is 9, giving "text/html". With no semicolon, or
                        // one at position 0, the whole value is kept.
                        index = headerValue.indexOf(";");
                        mimeType = index > 0 ? headerValue.substring(0, index) : headerValue;
                    } else if ("Set-Cookie".equalsIgnoreCase(headerName)) {
                        // Cookie parse or store failures are caught and ignored, so one bad
                        // Set-Cookie header does not stop the response from being served; the
                        // header is still copied into the map below.
                        try {
                            List<HttpCookie> cookieList = HttpCookie.parse(headerValue);
                            CookieUtil.setWebViewCookiesForShark(cookieList);
                        } catch (Exception ex) {
                        }
                    }
                    // Every header goes into the map, including Content-Type and Set-Cookie. A
                    // name repeated in the list keeps only its last value, because HashMap.put
                    // overwrites.
                    headerMap.put(headerName, headerValue);
                }
            }
            String reasonPhrase = cacheResponse.message();
            // The WebResourceResponse constructor rejects a null or empty reason phrase, so one is built
            // from the code. For example, code 204 gives "empty reason for: 204".
            if (reasonPhrase == null || reasonPhrase.isEmpty()) {
                reasonPhrase = "empty reason for: " + cacheResponse.code();
            }
            if (AheadRequestManager.isDebugEnabled()) {
                AheadRequestManager.logDebugFormat("代理 | >>>>> delegate success: %s", request.getUrl());
            }
            // The status passed is 200 whatever the cached code, and the encoding is declared as
            // UTF-8. The body is cast to String, so a cached body of another type fails with
            // ClassCastException here.
            return new WebResourceResponse(mimeType,
                    "UTF-8", 200, reasonPhrase, headerMap,
                    new ByteArrayInputStream(((String)cacheResponse.body()).getBytes()));
        }
        if (AheadRequestManager.isDebugEnabled()) {
            AheadRequestManager.logDebugFormat("代理 | < cache invalid: %s", request.getUrl());
        }
        return this.delegate.shouldInterceptRequest(view, request);
    }

    @SuppressWarnings("deprecation")
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // The URL-only overload never consults the prefetch cache; apart from the redirect check,
        // it only forwards to the wrapped client.
        if (PatchProxy.isSupport(new Object[]{view, url}, this, changeQuickRedirect, false, "d1c89720b08989a165864df32713c9c4", 4611686018427387904L)) {
            return (WebResourceResponse) PatchProxy.accessDispatch(new Object[]{view, url}, this, changeQuickRedirect, false, "d1c89720b08989a165864df32713c9c4");
        }
        return this.delegate.shouldInterceptRequest(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (PatchProxy.isSupport(new Object[]{view, request}, this, changeQuickRedirect, false, "c72e36195d72420b0f20a47d050ba9d1", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{view, request}, this, changeQuickRedirect, false, "c72e36195d72420b0f20a47d050ba9d1");
        }
        // Navigation decisions are left entirely to the wrapped client.
        return this.delegate.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (PatchProxy.isSupport(new Object[]{view, url, favicon}, this, changeQuickRedirect, false, "061bb6230a8ce11dfa3d143a2a28de9a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, url, favicon}, this, changeQuickRedirect, false, "061bb6230a8ce11dfa3d143a2a28de9a");
        } else {
            this.delegate.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (PatchProxy.isSupport(new Object[]{view, url}, this, changeQuickRedirect, false, "096d14ebd8ba1f1794f8a4a54cceb401", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, url}, this, changeQuickRedirect, false, "096d14ebd8ba1f1794f8a4a54cceb401");
        } else {
            this.delegate.onPageFinished(view, url);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (PatchProxy.isSupport(new Object[]{view, request, error}, this, changeQuickRedirect, false, "42f1c4cf43c5862bf695492b7c7644ba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, request, error}, this, changeQuickRedirect, false, "42f1c4cf43c5862bf695492b7c7644ba");
        } else {
            this.delegate.onReceivedError(view, request, error);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (PatchProxy.isSupport(new Object[]{view, handler, error}, this, changeQuickRedirect, false, "e9da2d3c2bc5bb5465aacb54c9ec82b5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, handler, error}, this, changeQuickRedirect, false, "e9da2d3c2bc5bb5465aacb54c9ec82b5");
        } else {
            this.delegate.onReceivedSslError(view, handler, error);
        }
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        // isReload goes into the dispatch argument array as a Byte, 1 for true and 0 for false.
        if (PatchProxy.isSupport(new Object[]{view, url, new Byte(isReload ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, "70c431443fbc9c5c725f8df6bb9335bc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, url, new Byte(isReload ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, "70c431443fbc9c5c725f8df6bb9335bc");
        } else {
            this.delegate.doUpdateVisitedHistory(view, url, isReload);
        }
    }
}
