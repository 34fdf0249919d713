/*
 * Adds the mtcp standardization headers to outgoing nvnetwork requests on the Rx chain and checks
 * the responses for authentication failures that should end the session. intercept rewrites the
 * request with addStandardHeaders, proceeds, then maps each response through processResponse. An
 * exception in either step is logged and the unchanged request or response is used instead.
 * processResponse depends on the headers added on the way out: it acts only when the request
 * carried mtcp-version, and it compares the token sent against the one stored now before asking
 * InterceptorUtils to log out.
 */
package com.meituan.passport.standard;

import android.text.TextUtils;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.passport.standard.utils.PassportLogger;
import com.meituan.passport.standard.utils.PassportOperationDelegate;
import com.meituan.passport.standard.utils.SamplingReporter;
import com.meituan.passport.standard.utils.StandardConfigUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * 长链拦截器
 */
public class MTLongInterceptor implements RxInterceptor {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public Observable<Response> intercept(RxInterceptor.Chain chain) {
        if (PatchProxy.isSupport(new Object[]{chain},this,changeQuickRedirect,false,"9085938c8126516d60d1ab6b11a38250",4611686018427387904L)){
            return (Observable)PatchProxy.accessDispatch(new Object[]{chain},this,changeQuickRedirect,false,"9085938c8126516d60d1ab6b11a38250");
        }
        final Request originalRequest;
        Request tmpRequest = null;
        Request request = chain.request();
        try {
            tmpRequest = addStandardHeaders(request);
        } catch (Throwable e) {
            PassportLogger.log("MTLongInterceptor.req ", "e = " + e.getMessage(), "");
        }
        // A null rewrite keeps the request as received. The chosen request is final so that the
        // response mapper compares against the headers actually sent.
        if (tmpRequest != null) {
            originalRequest = tmpRequest;
        } else {
            originalRequest = request;
        }
        // The mapper runs for each emitted response. Unlike the short-link interceptor, response
        // handling still runs when adding headers failed.
        return chain.proceed(originalRequest).map(new Func1<Response, Response>() {
            public ChangeQuickRedirect changeQuickRedirect;
            @Override
            public Response call(Response response) {
                if (PatchProxy.isSupport(new Object[]{response},this,changeQuickRedirect,false,"b7df7182dfb10e9165fefc3fc4556719",4611686018427387904L)){
                    return (Response)PatchProxy.accessDispatch(new Object[]{response},this,changeQuickRedirect,false,"b7df7182dfb10e9165fefc3fc4556719");
                }
                Response tmpResponse = null;
                try {
                    tmpResponse = processResponse(response, originalRequest);
                } catch (Throwable e) {
                    PassportLogger.log("MTLongInterceptor.resp ", "e = " + e.getMessage(), "");
                }
                if (tmpResponse != null) {
                    return tmpResponse;
                } else {
                    return response;
                }
            }
        });
    }

    // 添加标准化 header
    private Request addStandardHeaders(Request request) {
        if (PatchProxy.isSupport(new Object[]{request},this,changeQuickRedirect,false,"9aa4b88ed2c892e61a84e8af07bad83a",4611686018427387904L)){
            return (Request)PatchProxy.accessDispatch(new Object[]{request},this,changeQuickRedirect,false,"9aa4b88ed2c892e61a84e8af07bad83a");
        }
        final long startNanos = System.nanoTime();
        // Every early return still reports timing. success false marks a request left unchanged,
        // and true marks one that received mtcp-version.
        if (!StandardConfigUtils.isEnabled()) {
            return InterceptorUtils.reportNetworkCost(request, startNanos, false); // 标准化接入流程未上线
        }

        Map<String, String> headers = request.headers();
        // A null header map is treated as empty, so the ctn search below finds nothing.
        if (headers == null) {
            headers = new HashMap<>();
        }

        // A request that already carries the key was standardized earlier and passes through as
        // is, so headers are never added twice.
        if (headers.containsKey("mtcp-version")) {
            return InterceptorUtils.reportNetworkCost(request, startNanos, false);
        }
        if (!StandardConfigUtils.isStandardUrl(request.url())) {
            return InterceptorUtils.reportNetworkCost(request, startNanos, false);
        }

        final Request.Builder builder = request.newBuilder();
        // mtcp-version is added before the key check, so a logged-out request is still marked and
        // its response still passes hasMtcpVersion.
        builder.addHeaders("mtcp-version", "1");
        final String mtcp_token = PassportOperationDelegate.getProviderKey();
        if (TextUtils.isEmpty(mtcp_token)) {
            return InterceptorUtils.reportNetworkCost(builder.build(), startNanos, true); // 未登录
        }

        boolean isMtcptnSet = false;
        // With ctn on, the request headers are searched for one whose value equals the stored key.
        // If header K holds it, only mtcp-tn: K is added, naming where the key already sits
        // instead of sending it a second time. The first match in map iteration order wins.
        if (StandardConfigUtils.isCtnEnabled()) { // 使用 ctn
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (TextUtils.equals(entry.getValue(), mtcp_token)) {
                    isMtcptnSet = true;
                    builder.addHeaders("mtcp-tn", entry.getKey());
                    break;
                }
            }
        }

        // If ctn is off or no header matched, the key itself goes into mtcp-token.
        if (!isMtcptnSet) {
            builder.addHeaders("mtcp-token", mtcp_token);
        }
        return InterceptorUtils.reportNetworkCost(builder.build(), startNanos, true); // 标准化添加流程完成
    }

    /**
     * Reverses the ctn choice: if mtcp-tn names header K, the token is K's value, otherwise it is
     * mtcp-token's value. Either lookup can give null, and a missing header map gives an empty
     * string.
     */
    @SuppressWarnings("WeakerAccess")
    private String getTokenFromHeaders(Request request) {
        if (PatchProxy.isSupport(new Object[]{request},this,changeQuickRedirect,false,"3797346e41584fd4828618c9f10e2a5f",4611686018427387904L)){
            return (String)PatchProxy.accessDispatch(new Object[]{request},this,changeQuickRedirect,false,"3797346e41584fd4828618c9f10e2a5f");
        }
        final Map<String, String> headers = request.headers();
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
     * Only the key's presence is checked, so an empty mtcp-version value still counts. A null
     * header map counts as absent.
     */
    @SuppressWarnings("WeakerAccess")
    private boolean hasMtcpVersion(Request request) {
        if (PatchProxy.isSupport(new Object[]{request},this,changeQuickRedirect,false,"900d6fb169eeec88eeb87818d2ab1b13",4611686018427387904L)){
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{request},this,changeQuickRedirect,false,"900d6fb169eeec88eeb87818d2ab1b13")).booleanValue();
        }
        final Map<String, String> headers = request.headers();
        if (headers == null) {
            return false;
        }
        return headers.containsKey("mtcp-version");
    }

    // 处理回来的 Response
    private Response processResponse(Response response, Request request) {
        if (PatchProxy.isSupport(new Object[]{response,request},this,changeQuickRedirect,false,"1e2abd4ade3d3a523695501753598ed9",4611686018427387904L)){
            return (Response)PatchProxy.accessDispatch(new Object[]{response,request},this,changeQuickRedirect,false,"1e2abd4ade3d3a523695501753598ed9");
        }
        // The checks run in a fixed order that ends at the logout decision. Every return goes
        // through reportNetworkCostWithTag, with a tag naming the branch taken.
        final long startNanos = System.nanoTime();
        final Map<String, String> headers = response.headers();
        if (headers == null) {
            return InterceptorUtils.reportNetworkCostWithTag(response, startNanos, "header_is_null", false);
        }

        // If the response has no mtcp-status, or the request lacks mtcp-version, the exchange is
        // not standardized and the response is returned untouched.
        if (TextUtils.isEmpty(headers.get("mtcp-status"))) {
            return InterceptorUtils.reportNetworkCostWithTag(response, startNanos, "未命中标准化", false);
        }
        if (!hasMtcpVersion(request)) {
            return InterceptorUtils.reportNetworkCostWithTag(response, startNanos, "未命中标准化", false);
        }

        // mtcp-ct-handle marks a response as already processed, so finding it stops logout from
        // being attempted twice.
        if (headers.containsKey("mtcp-ct-handle")) {
            return InterceptorUtils.reportNetworkCostWithTag(response, startNanos, "标准化请求已处理", true);
        }

        Response.Builder builder = response.newBuilder();
        // Every branch below returns builder.build() rather than the incoming response.
        final Map<String, String> builderHeaders = response.headers();
        builder.headers(builderHeaders);
        builderHeaders.put("mtcp-ct-handle", "1");
        String url = request.url();
        // Status 400 or 431 is reported as an oversized request with its host and path, and never
        // reaches the logout checks.
        if (response.statusCode() == 400 || response.statusCode() == 431) {
            PassportLogger.log("MTLongInterceptor.resp", ",resp.statusCode() = " + response.statusCode(), "url = " + url);
            SamplingReporter.reportRequestOversize(response.statusCode(), InterceptorUtils.toHostAndPath(url), "长链");
            return InterceptorUtils.reportNetworkCostWithTag(builder.build(), startNanos, "请求超长", true);
        }

        // 登录 error_code 列表
        final String errorCode = headers.get("mtcp-error-code");
        if (!InterceptorProviderImpl.loginErrorCodes.contains(errorCode)) {
            return InterceptorUtils.reportNetworkCostWithTag(builder.build(), startNanos, "不退登,非鉴权失败", true); // 返回结果不是 token 错误, 不可触发退登流程
        }

        final String tokenFromReq = getTokenFromHeaders(request);
        final String tokenLocal = PassportOperationDelegate.getProviderKey();
        if (TextUtils.isEmpty(tokenLocal)) {
            return InterceptorUtils.reportNetworkCostWithTag(builder.build(), startNanos, "已退登", true); // 未登录情况下收到 401 报错, 不可清除本地数据触发退登回调
        }
        // A mismatch means the failing request carried a different token than the one stored now,
        // so the current session is kept.
        if (!TextUtils.equals(tokenFromReq, tokenLocal)) {
            PassportLogger.log("MTLongInterceptor.resp", ",不退登,token不一致,", "url = " + url);
            return InterceptorUtils.reportNetworkCostWithTag(builder.build(), startNanos, "不退登,token不一致", true);
        }

        String result;
        // The logout outcome changes only the reported tag; both outcomes return the marked
        // response.
        if (InterceptorUtils.tryToLogout(headers.get("mtcp-reaction"), url, errorCode, "长链")) {
            result = "退登弹窗";
        } else {
            result = "退登不弹窗";
        }
        return InterceptorUtils.reportNetworkCostWithTag(builder.build(), startNanos, result, true);
    }
}
