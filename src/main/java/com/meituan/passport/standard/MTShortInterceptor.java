/*
 * OkHttp version of the long-link interceptor: it adds the same mtcp headers to requests and
 * applies the same response checks before passing a possible logout to InterceptorUtils. Unlike
 * the Rx version, if adding headers throws, it proceeds with the original request and returns the
 * raw response with no response processing. OkHttp header lookups ignore case, and a header is
 * treated as present only when its value is non-empty, not merely when its key exists.
 */
package com.meituan.passport.standard;

import android.text.TextUtils;

import com.meituan.passport.standard.utils.PassportLogger;
import com.meituan.passport.standard.utils.PassportOperationDelegate;
import com.meituan.passport.standard.utils.SamplingReporter;
import com.meituan.passport.standard.utils.StandardConfigUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 短链拦截器
 */
public class MTShortInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public Response intercept(Chain chain) throws IOException {
        if (PatchProxy.isSupport(new Object[]{chain},this,changeQuickRedirect,false,"8bc150d08a94ebf8a95577202218c35e",4611686018427387904L)){
            return (Response)PatchProxy.accessDispatch(new Object[]{chain},this,changeQuickRedirect,false,"8bc150d08a94ebf8a95577202218c35e");
        }
        final Response response;
        final Request originalRequest;
        final Request request = chain.request();

        Request tmpRequest = null;
        try {
            tmpRequest = addStandardHeaders(request);
        } catch (Throwable e) {
            PassportLogger.log("MTShortInterceptor.req", "e = " + e.getMessage(), "");
        }

        // A null rewrite sends the request as received and returns its response directly, skipping
        // processResponse.
        if (tmpRequest == null) {
            return chain.proceed(request);
        } else {
            originalRequest = tmpRequest;
        }

        // proceed is outside any try, so an IOException from the network reaches the caller, as
        // the interface declares.
        Response tmpResponse = chain.proceed(originalRequest);
        Response handledResponse = null;
        try {
            handledResponse = processResponse(tmpResponse, originalRequest);
        } catch (Throwable e) {
            PassportLogger.log("MTShortInterceptor.resp", "e = " + e.getMessage(), "");
        }
        // An exception or null from processResponse falls back to the response that proceed
        // returned.
        if (handledResponse != null) {
            response = handledResponse;
        } else {
            response = tmpResponse;
        }
        return response;
    }

    // 添加标准化 header
    private Request addStandardHeaders(Request request) {
        if (PatchProxy.isSupport(new Object[]{request},this,changeQuickRedirect,false,"bebb4cd399ba40a81372a4e805ec419b",4611686018427387904L)){
            return (Request)PatchProxy.accessDispatch(new Object[]{request},this,changeQuickRedirect,false,"bebb4cd399ba40a81372a4e805ec419b");
        }
        final long startNanos = System.nanoTime();

        if (!StandardConfigUtils.isEnabled()) { // 标准化接入流程未上线
            return InterceptorUtils.reportNetworkCost(request, startNanos, false);
        }

        final Headers headers = request.headers();
        // An mtcp-version header with an empty value counts as absent here. One with a non-empty
        // value skips standardization, so the header is not added twice.
        if (!TextUtils.isEmpty(headers.get("mtcp-version"))) {
            return InterceptorUtils.reportNetworkCost(request, startNanos, false);
        }
        if (!StandardConfigUtils.isStandardUrl(request.url().toString())) {
            return InterceptorUtils.reportNetworkCost(request, startNanos, false);
        }

        final Request.Builder builder = request.newBuilder();
        // mtcp-version is added before the key check, so a logged-out request is still marked and
        // its response passes lacksMtcpVersion.
        builder.addHeader("mtcp-version", "1");
        final String mtcp_token = PassportOperationDelegate.getProviderKey();
        if (TextUtils.isEmpty(mtcp_token)) {
            return InterceptorUtils.reportNetworkCost(builder.build(), startNanos, true);// 未登录
        }

        boolean isMtcptnSet = false;
        // The ctn search walks the headers by index in their sent order. The first header whose
        // value equals the stored key is named in mtcp-tn: header K holding the key gives mtcp-tn:
        // K and no mtcp-token.
        if (StandardConfigUtils.isCtnEnabled()) { // 使用 ctn
            for (int i=0; i<headers.size(); i++) {
                if (TextUtils.equals(headers.value(i), mtcp_token)) {
                    builder.addHeader("mtcp-tn", headers.name(i));
                    isMtcptnSet = true;
                    break;
                }
            }
        }

        if (!isMtcptnSet) {
            builder.addHeader("mtcp-token", mtcp_token);
        }
        return InterceptorUtils.reportNetworkCost(builder.build(), startNanos, true);// 标准化添加流程完成
    }

    /**
     * Reads the token back the way addStandardHeaders stored it: through the header named by
     * mtcp-tn when that is non-empty, otherwise from mtcp-token. A missing header gives null.
     */
    @SuppressWarnings("WeakerAccess")
    private String getTokenFromHeaders(Request request) {
        if (PatchProxy.isSupport(new Object[]{request},this,changeQuickRedirect,false,"05c9cb237c70cf6a3ba420caf4ce8cd8",4611686018427387904L)){
            return (String)PatchProxy.accessDispatch(new Object[]{request},this,changeQuickRedirect,false,"05c9cb237c70cf6a3ba420caf4ce8cd8");
        }
        final Headers headers = request.headers();
        if (headers == null) {
            return "";
        }
        String tn = headers.get("mtcp-tn");
        final String token;
        if (!TextUtils.isEmpty(tn)) {
            token = headers.get(tn);
        } else {
            token = headers.get("mtcp-token");
        }
        return token;
    }

    /**
     * Returns true when mtcp-version is missing or empty. A null Headers object returns false,
     * which lets processing continue.
     */
    @SuppressWarnings("WeakerAccess")
    private boolean lacksMtcpVersion(Request request) {
        if (PatchProxy.isSupport(new Object[]{request},this,changeQuickRedirect,false,"9071ef048bf8c12614b945047e936812",4611686018427387904L)){
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{request},this,changeQuickRedirect,false,"9071ef048bf8c12614b945047e936812")).booleanValue();
        }
        final Headers headers = request.headers();
        if (headers == null) {
            return false;
        }
        return TextUtils.isEmpty(headers.get("mtcp-version"));
    }

    // 处理回来的 Response
    private Response processResponse(Response response, Request request) {
        if (PatchProxy.isSupport(new Object[]{response,request},this,changeQuickRedirect,false,"d16ee3c8d405710596ec4c4672f163d8",4611686018427387904L)){
            return (Response)PatchProxy.accessDispatch(new Object[]{response,request},this,changeQuickRedirect,false,"d16ee3c8d405710596ec4c4672f163d8");
        }
        // The ordered checks match the long-link version. Each return reports timing with a tag
        // naming the branch.
        final long startNanos = System.nanoTime();
        final Headers headers = response.headers();
        if (headers == null) {
            return InterceptorUtils.reportNetworkCostWithTag(response, startNanos, "header_is_null", false);
        }

        if (TextUtils.isEmpty(headers.get("mtcp-status"))) {
            return InterceptorUtils.reportNetworkCostWithTag(response, startNanos, "未命中标准化", false);
        }
        if (lacksMtcpVersion(request)) {
            return InterceptorUtils.reportNetworkCostWithTag(response, startNanos, "未命中标准化", false);
        }

        // A non-empty mtcp-ct-handle means the response was already processed, so logout is not
        // attempted twice.
        if (!TextUtils.isEmpty(headers.get("mtcp-ct-handle"))) {
            return InterceptorUtils.reportNetworkCostWithTag(response, startNanos, "标准化请求已处理", true);
        }

        Response.Builder builder = response.newBuilder();
        // Every branch from here returns the built response carrying mtcp-ct-handle=1, so a later
        // pass stops at the check above.
        builder.addHeader("mtcp-ct-handle", "1");
        String url = request.url().toString();
        // A 400 or 431 is reported as an oversized request with its code and host-plus-path, then
        // returned without the logout checks.
        if (response.code() == 400 || response.code() == 431) {
            PassportLogger.log("MTShortInterceptor.resp", ",resp.statusCode() = " + response.code(), "url = " + url);
            SamplingReporter.reportRequestOversize(response.code(), InterceptorUtils.toHostAndPath(url), "短链");
            return InterceptorUtils.reportNetworkCostWithTag(builder.build(), startNanos, "请求超长", true);
        }

        // 登录 error_code 列表
        final String errorCode = headers.get("mtcp-error-code");
        // Error code "401" continues. "400", any unlisted code or a missing header (null) returns
        // here.
        if (!InterceptorProviderImpl.loginErrorCodes.contains(errorCode)) {
            return InterceptorUtils.reportNetworkCostWithTag(builder.build(), startNanos, "不退登,非鉴权失败", true);// 返回结果不是 token 错误, 不可触发退登流程
        }

        final String tokenFromReq = getTokenFromHeaders(request);
        final String tokenLocal = PassportOperationDelegate.getProviderKey();
        if (TextUtils.isEmpty(tokenLocal)) {
            return InterceptorUtils.reportNetworkCostWithTag(builder.build(), startNanos, "已退登", true);// 未登录情况下收到 401 报错, 不可清除本地数据触发退登回调
        }
        // A token different from the stored one means the failing request used other credentials
        // than the current session, so no logout happens.
        if (!TextUtils.equals(tokenFromReq, tokenLocal)) {
            PassportLogger.log("MTShortInterceptor.resp", ",不退登,token不一致,", "url = " + url);
            return InterceptorUtils.reportNetworkCostWithTag(builder.build(), startNanos, "不退登,token不一致", true);
        }

        String result;
        // The reaction header decides only the tag; both outcomes return the marked response.
        if (InterceptorUtils.tryToLogout(headers.get("mtcp-reaction"), url, errorCode, "短链")) {
            result = "退登弹窗";
        } else {
            result = "退登不弹窗";
        }
        return InterceptorUtils.reportNetworkCostWithTag(builder.build(), startNanos, result, true);
    }
}
