/*
 * Turns the HTTP client's response and failure callbacks into one onResult(data, errorCode) call
 * that subclasses implement. A 200 response passes the data with the code from
 * MapSearchConfig.mapErrorCode, which is 1000. Any other status, and any failure, passes null data
 * with an error code, after the error has been logged with the URL and request given to the
 * constructor.
 */
package com.sankuai.meituan.mapsdk.internal;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapfoundation.starship.StarshipClient;
import com.sankuai.meituan.mapsdk.search.core.MTMapException;

import java.io.IOException;
import java.util.Map;

public abstract class SearchCallback<R> implements StarshipClient.TypeToken2<R> {
    public static ChangeQuickRedirect changeQuickRedirect; // 变更patch


    /**
     * Kept only so that failures can be reported to SearchReporter with the URL and query that
     * caused them.
     */
    private Object request;
    private String url;
    /**
     * @param data      回调数据
     * @param errorCode 服务响应错误码
     */
    public abstract void onResult(R data, int errorCode);

    public SearchCallback(String url, Object request) {
        if (PatchProxy.isSupport(new Object[]{url, request}, this, changeQuickRedirect, false, "78987920c6a61ffe364f10a40beee566", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url, request}, this, changeQuickRedirect, false, "78987920c6a61ffe364f10a40beee566");
            return;
        }
        this.url = url;
        this.request = request;
    }

    @Override
    public void onResponse(int status, Map<String, Object> headers, R data) {
        if (PatchProxy.isSupport(new Object[]{status, headers, data}, this, changeQuickRedirect, false, "dd3c458262ec5ad8f7d0d1f8a2afdba4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{status, headers, data}, this, changeQuickRedirect, false, "dd3c458262ec5ad8f7d0d1f8a2afdba4");
            return;
        }
        // A non-200 status goes straight into MTMapException and not through mapErrorCode, and
        // subclasses receive that exception's code.
        if (status != 200) {
            MTMapException exception = new MTMapException(status);
            SearchReporter.logSearchError(url, request, exception);
            onResult(null, exception.getCode());
            return;
        }
        // Status is 200 at this point, so subclasses receive the code 1000.
        onResult(data, MapSearchConfig.mapErrorCode(status));
    }

    @Override
    public void onFailure(Exception exception) {
        if (PatchProxy.isSupport(new Object[]{exception}, this, changeQuickRedirect, false, "919e85dbf0d79ac0a00631b57443cd4e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{exception}, this, changeQuickRedirect, false, "919e85dbf0d79ac0a00631b57443cd4e");
            return;
        }
        // Only the cause is examined, so an IOException thrown directly rather than wrapped, or an
        // exception with no cause, falls through to the fixed code 1890.
        Throwable throwable = exception.getCause();
        MTMapException mapException;
        if (throwable instanceof ResponseException) {
            ResponseException responseException = (ResponseException) throwable;
            // Server codes get the same mapping as successful responses, so a ResponseException
            // with code 404 yields 1404.
            int errorCode = MapSearchConfig.mapErrorCode(responseException.getCode());
            mapException = new MTMapException(errorCode, "", responseException.getDetail());
        } else if (throwable instanceof IOException) {
            // A wrapped IOException gets the fixed code 1810, with the outer exception's toString
            // as the third argument.
            mapException = new MTMapException(1810, "", exception.toString());
        } else {
            mapException = new MTMapException(1890, "", exception.toString());
        }
        SearchReporter.logSearchError(url, request, mapException);
        onResult(null, mapException.getCode());
    }
}
