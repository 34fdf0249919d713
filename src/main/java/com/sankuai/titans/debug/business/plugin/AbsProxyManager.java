/*
 * Lets a WebView have its requests fetched over OkHttp and wraps the results as
 * WebResourceResponse objects. Main-frame requests get the page's cookies added, and the fetched
 * page is returned only when HttpResponseUtil allows its HTML head to be replaced; otherwise the
 * result is null. Sub-resource requests are answered locally with a 204 when
 * WebResourceRequestUtil builds option headers for them, and are otherwise proxied with their
 * parsed headers and body. The last main-frame URL is kept between calls and used when building
 * sub-resource response headers. Subclasses can override getUrl to change the fetch target.
 */
package com.sankuai.titans.debug.business.plugin;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.titans.debug.business.plugin.util.HttpResponseUtil;
import com.sankuai.titans.debug.business.plugin.util.ProxyBody;
import com.sankuai.titans.debug.business.plugin.util.WebResourceRequestAnalysisHeaderData;
import com.sankuai.titans.debug.business.plugin.util.WebResourceRequestUtil;
import com.sankuai.titans.debug.business.plugin.util.WebResponseMimeAndHeader;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public abstract class AbsProxyManager {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * URL of the most recent main-frame request. It is null until one arrives and is passed to
     * buildWebResponseMimeAndHeader for later sub-resources.
     */
    private String mainFrameUrl;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public final WebResourceResponse getProxyResponse(WebResourceRequest request) throws IOException {
        if(PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, "2ac045b8f7906f0ff7813439d12929da", 4611686018427387904L)) {
            return (WebResourceResponse)PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, "2ac045b8f7906f0ff7813439d12929da");
        }
        // Delegates to the two-argument form with no reporter interceptor.
        return getProxyResponse(request, null);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public final WebResourceResponse getProxyResponse(WebResourceRequest request, Interceptor reporter) throws IOException {
        if(PatchProxy.isSupport(new Object[]{request, reporter}, this, changeQuickRedirect, false, "e429400656107b0e7652454d3228cbe0", 4611686018427387904L)) {
            return (WebResourceResponse)PatchProxy.accessDispatch(new Object[]{request, reporter}, this, changeQuickRedirect, false, "e429400656107b0e7652454d3228cbe0");
        }
        if (request.isForMainFrame()) {
            // Recorded before the fetch, so a failed page load still updates the URL that later
            // sub-resources use.
            mainFrameUrl = request.getUrl().toString();
            Response response = null;
            try {
                Map<String, String> headMap = request.getRequestHeaders();
                // Cookies for the URL come from the WebView's CookieManager and replace any Cookie
                // entry already in the map. A null or empty result leaves the headers unchanged.
                String cookies = CookieManager.getInstance().getCookie(request.getUrl().toString());
                if (!TextUtils.isEmpty(cookies)) {
                    headMap.put("Cookie", cookies);
                }
                // The main frame is sent with no request body and no reporter. Any failure is
                // printed and leaves response null.
                response = HttpResponseUtil.executeHttp(headMap, getUrl(request), request.getMethod(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The response may still be null here. When the head can be replaced, the page is
            // served as UTF-8 text/html with the upstream status and message, the rewritten
            // stream, and headers from getHeaderMapAndSetCookies for the page URL.
            if (HttpResponseUtil.canReplaceHtmlHead(response)) {
                InputStream inputStream = HttpResponseUtil.replaceHtmlHead(response);
                Map<String, String> headers = HttpResponseUtil.getHeaderMapAndSetCookies(response, request.getUrl().toString());
                return new WebResourceResponse("text/html", "UTF-8", response.code(), response.message(), headers, inputStream);
            } else {
                // The unused body is closed so the OkHttp response is released rather than left
                // open.
                if (response != null && response.body() != null) {
                    try {
                        response.body().close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }
        } else {
            // A non-null map means the request is answered locally with 204, an empty MIME type
            // and no body, without any network call.
            Map<String, String> headMap = WebResourceRequestUtil.buildOptionResponseHeader(request);
            if (headMap != null) {
                return new WebResourceResponse("", "UTF-8", 204, "ok", headMap, null);
            }
            // The parsed request headers, content type and body are forwarded, with the content
            // type and body wrapped in a ProxyBody.
            WebResourceRequestAnalysisHeaderData data = WebResourceRequestUtil.analysisHeader(request);
            Response response = null;
            try {
                response = HttpResponseUtil.executeHttp(data.requestHeaders, getUrl(request), request.getMethod(), new ProxyBody(data.contentType, data.body), reporter);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A failed fetch gives null rather than an error response.
            if (response == null) {
                return null;
            }
            // MIME type and headers are built against mainFrameUrl, which is null if no main-frame
            // request has passed through this instance yet.
            WebResponseMimeAndHeader webResponseMimeAndHeader = HttpResponseUtil.buildWebResponseMimeAndHeader(response, mainFrameUrl);
            // The body stream is passed on unread, so the consumer of the WebResourceResponse
            // reads and closes it.
            return new WebResourceResponse(webResponseMimeAndHeader.getMime(), "UTF-8", response.code(), response.message(), webResponseMimeAndHeader.getHeadersMap(), response.body().byteStream());
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public String getUrl(WebResourceRequest request) {
        if(PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, "43acd6b87ca0dbbdec9c46df6236a712", 4611686018427387904L)) {
            return (String)PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, "43acd6b87ca0dbbdec9c46df6236a712");
        }
        // By default the request is fetched from its own URL, unchanged.
        return request.getUrl().toString();
    }
}
