/*
 * Shared helpers for the long-link and short-link interceptors: trimming URLs for reports, timing
 * reports for the request and response phases, and the logout step once a response is judged an
 * authentication failure. The timing helpers return their first argument unchanged, so a caller
 * can wrap its return value in them and still report on every branch. The runtime class of that
 * argument decides which link type is reported.
 */
package com.meituan.passport.standard;

import android.text.TextUtils;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.meituan.passport.standard.utils.PassportLogger;
import com.meituan.passport.standard.utils.PassportOperationDelegate;
import com.meituan.passport.standard.utils.SamplingReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.NumberParser;

import java.net.URI;
import java.util.HashMap;

/**
 * 拦截器的公共工具方法
 */
public class InterceptorUtils {
    /**
     * When PatchProxy reports support through this field, each method returns the dispatched
     * result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * @param url 请求的链接
     * @return 该链接的域名和路径, 无法解析时原样返回
     */
    public static String toHostAndPath(String url) {
        if (PatchProxy.isSupport(new Object[]{url},null,changeQuickRedirect,true,"7cd22fd6082d70d1ab2e1659641c3a16",4611686018427387904L)){
            return (String) PatchProxy.accessDispatch(new Object[]{url},null,changeQuickRedirect,true,"7cd22fd6082d70d1ab2e1659641c3a16");
        }
        // A URL that URI cannot parse, null included, comes back as given. A parsed URL with host
        // h and path /a/b becomes "h/a/b", which drops the scheme, port, query and fragment. A URI
        // without a host yields the text null before the path.
        URI uri = parseUri(url);
        if (uri == null) return url;
        return uri.getHost() + uri.getPath();
    }

    public static URI parseUri(String url) {
        if (PatchProxy.isSupport(new Object[]{url},null,changeQuickRedirect,true,"0538788de77425c78224e929f1bcc301",4611686018427387904L)){
            return (URI)PatchProxy.accessDispatch(new Object[]{url},null,changeQuickRedirect,true,"0538788de77425c78224e929f1bcc301");
        }
        URI uri = null;
        // Any parse failure, including the NullPointerException from a null url, is swallowed, so
        // callers get null instead of an exception.
        try {
            uri = new URI(url);
        } catch (Throwable e) {
        }
        return uri;
    }


    /**
     * 上报请求处理耗时
     */
    @SuppressWarnings("SameParameterValue")
    public static <T> T reportNetworkCost(T result, long startNanos, boolean success) {
        if (PatchProxy.isSupport(new Object[]{result,new Long(startNanos),new Byte(success ? (byte)1 : (byte)0)},null,changeQuickRedirect,true,"64e975faa62cf5575fbdd417b71df647",4611686018427387904L)){
            return (T)PatchProxy.accessDispatch(new Object[]{result,new Long(startNanos),new Byte(success ? (byte)1 : (byte)0)},null,changeQuickRedirect,true,"64e975faa62cf5575fbdd417b71df647");
        }
        // Only an nvnetwork Request is tagged as the long link. Anything else, such as an OkHttp
        // Request, is reported as the short link.
        final String linkType = (result instanceof Request ? "长链" : "短链");
        SamplingReporter.reportRequestPluginTime("平台网络库", success, elapsedMillis(startNanos), linkType);
        return result;
    }

    private static double elapsedMillis(long startNanos) {
        if (PatchProxy.isSupport(new Object[]{new Long(startNanos)},null,changeQuickRedirect,true,"510128f898b6100bcbe235b8192eb983",4611686018427387904L)){
            return (double)PatchProxy.accessDispatch(new Object[]{new Long(startNanos)},null,changeQuickRedirect,true,"510128f898b6100bcbe235b8192eb983");
        }
        // Converts nanoseconds to fractional milliseconds: a start 2,500,000 ns ago gives 2.5.
        return (System.nanoTime() - startNanos) / 1e6;
    }

    /**
     * 上报响应处理耗时
     */
    @SuppressWarnings("SameParameterValue")
    public static <T> T reportNetworkCostWithTag(T result, long startNanos, String tag, boolean success) {
        if (PatchProxy.isSupport(new Object[]{result,new Long(startNanos),tag,new Byte(success ? (byte)1 : (byte)0)},null,changeQuickRedirect,true,"03c33ea2d42415ad7932c8814a104558",4611686018427387904L)){
            return (T)PatchProxy.accessDispatch(new Object[]{result,new Long(startNanos),tag,new Byte(success ? (byte)1 : (byte)0)},null,changeQuickRedirect,true,"03c33ea2d42415ad7932c8814a104558");
        }
        // Responses follow the same rule: only an nvnetwork Response means the long link.
        final String linkType = (result instanceof Response ? "长链" : "短链");
        SamplingReporter.reportResponsePluginTime("平台网络库", tag, elapsedMillis(startNanos), success, linkType);
        return result;
    }

    /**
     * 已登录时上报并尝试退登
     * @return reaction 为 "1" 时返回 true
     */
    public static synchronized boolean tryToLogout(String reaction, String url, String errorCode, String reason) {
        if (PatchProxy.isSupport(new Object[]{reaction,url,errorCode,reason},null,changeQuickRedirect,true,"955180bfa8fb7925dc3aa0e6183f09c4",4611686018427387904L)){
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{reaction,url,errorCode,reason},null,changeQuickRedirect,true,"955180bfa8fb7925dc3aa0e6183f09c4")).booleanValue();
        }
        // 当未登录情况下收到 401 报错, 不可清除本地数据触发退登回调
        PassportLogger.log("InterceptorUtils.tryToLogout", ",reaction = " + reaction + ",url = " + url, ",errorCode = " + errorCode);
        // The method is synchronized on the class, so concurrent failures from both interceptors
        // go through this key check and the reports one at a time. An empty key returns false
        // before anything is reported.
        if (TextUtils.isEmpty(PassportOperationDelegate.getProviderKey())) {
            return false;
        }

        // 上报拦截退登
        SamplingReporter.reportLogout(toHostAndPath(url), errorCode, reason);

        final HashMap<String, String> map = new HashMap<>();
        map.put("is_mtcp_logout", "1");
        // Every logged-in failure is reported with is_mtcp_logout=1. The error code is parsed with
        // -999 as the fallback argument, so "401" is sent as 401.
        PassportOperationDelegate.report("com.meituan.passport.standard:networkplugin", url, NumberParser.parseInt(errorCode, -999), map);

        // Only reaction "1" adds the secondary report and returns true. Null or any other value
        // returns false; the caller uses this only to pick its report tag.
        if (TextUtils.equals("1", reaction)) {
            PassportOperationDelegate.reportSecondary("com.meituan.passport.standard:networkplugin", url, NumberParser.parseInt(errorCode, -999), map);
            return true;
        } else {
            return false;
        }
    }
}
