/*
 * Converts requests and responses for the MApi protocol. On the way out, processRequest rebuilds
 * the request with a rewritten URL, a body run through MApiResultParser.processInput and a header
 * map filled from network info, provider defaults, LFP rules, per-request headers and Yoda flags,
 * then optionally wraps it. On the way back, buildResponse decodes the result and maps status
 * codes to success or error responses. It also notifies tokenHandler of a new token, reports 401s
 * to errorHandler once per token, and turns Yoda challenges into status 418. Responses without
 * result bytes keep only their status code and error.
 */
package com.dianping.dataservice.mapi.interceptors;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dianping.archive.ArchiveReader;
import com.dianping.dataservice.http.NetworkInfoHelper;
import com.dianping.dataservice.mapi.MApiServiceConfig;
import com.dianping.dataservice.mapi.impl.MApiResponseImpl;
import com.dianping.dataservice.mapi.impl.MApiResultParser;
import com.dianping.dataservice.mapi.impl.TokenUpdateHandler;
import com.dianping.dataservice.mapi.impl.UnauthorizedHandler;
import com.dianping.dataservice.mapi.utils.MApiLogger;
import com.dianping.dataservice.mapi.utils.MApiRequestUtils;
import com.dianping.dataservice.mapi.utils.MapiConfig;
import com.dianping.dataservice.mapi.utils.MapUtils2;
import com.dianping.dataservice.mapi.utils.RequestWrapper;
import com.dianping.dataservice.mapi.utils.ResultFormatUtils;
import com.dianping.dataservice.mapi.utils.ThreadUtils;
import com.dianping.dataservice.mapi.utils.UrlRewriter;
import com.dianping.model.SimpleMsg;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.meituan.android.yoda.YodaConfirm;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

/**
 * 提供针对MApi协议的参数处理
 */
public class MapiProtocolInterceptor extends BaseInterceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Source of the network-type header; when null, that header is skipped.
     */
    private NetworkInfoHelper networkInfo;
    private TokenUpdateHandler tokenHandler;
    /**
     * Receives 401 errors, at most once for each distinct provider token.
     */
    private UnauthorizedHandler errorHandler;
    /**
     * Provider token at the last reported 401; handleUnauthorized compares against it so repeated
     * 401s under the same token notify errorHandler only once.
     */
    private String lastToken;

    public MapiProtocolInterceptor(NetworkInfoHelper networkInfo,
                                   TokenUpdateHandler tokenHandler,
                                   UnauthorizedHandler errorHandler) {
        super("Mapi Protocol");
        if (PatchProxy.isSupport(new Object[]{networkInfo, tokenHandler, errorHandler}, this, changeQuickRedirect, false, "e9a47fde6d67e74ee530d9340a516cf4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{networkInfo, tokenHandler, errorHandler}, this, changeQuickRedirect, false, "e9a47fde6d67e74ee530d9340a516cf4");
            return;
        }
        this.networkInfo = networkInfo;
        this.tokenHandler = tokenHandler;
        this.errorHandler = errorHandler;
    }

    @NonNull
    @Override
    public Request processRequest(Request request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, "34b414e28ba58a3702a24b9499c6a597", 4611686018427387904L)) {
            return (Request) PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, "34b414e28ba58a3702a24b9499c6a597");
        }
        // The body stream is read and processed here; a request without input gets a null body.
        InputStream input = request.input();
        byte[] body = input == null ? null : MApiResultParser.processInput(input);

        // 用改写后的url、处理后的body以及补齐的headers构造新的请求
        Request newRequest = request.newBuilder()
                .url(UrlRewriter.rewriteUrl(request.url()))
                .input(body)
                .headers(buildHeaders(request))
                .build();

        // 配置开启时对请求进行包装
        if (MapiConfig.getInstance().getWrapSafeRequest()) {
            // wrapInput receives the rebuilt request, so the wrapping sees the final URL, body and
            // headers.
            return RequestWrapper.wrapInput(newRequest);
        }
        return newRequest;
    }

    @NonNull
    @Override
    public Response processResponse(Response response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "2feb7148ee0ea80c787fd7e3d4550365", 4611686018427387904L)) {
            return (Response) PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "2feb7148ee0ea80c787fd7e3d4550365");
        }
        // Filled by buildResponse only when the response carries result bytes.
        Response synChallenge = null;
        if (response.result() != null) {
            synChallenge = buildResponse(response);
        }
        if (synChallenge == null) {
            // Used when there is no result: only statusCode and error are carried over; headers,
            // raw data and cache flags are not.
            synChallenge = new Response.Builder()
                    .statusCode(response.statusCode())
                    .error(response.error())
                    .build();
        }
        return synChallenge;
    }

    @NonNull
    private HashMap<String, String> buildHeaders(@NonNull Request request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, "d9861fe6790d0af1af566c664d030981", 4611686018427387904L)) {
            return (HashMap<String, String>) PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, "d9861fe6790d0af1af566c664d030981");
        }
        // The request's existing headers are the starting point; a null map is replaced by an
        // empty one with initial capacity 8.
        HashMap<String, String> headers = request.headers();
        if (headers == null) {
            headers = new HashMap<>(8);
        }

        // 补齐network-type header
        if (networkInfo != null) {
            // Headers are added in a fixed order: network type, provider defaults, LFP headers,
            // one-time headers, then the Yoda flags; only the Yoda entries pass true as the last
            // putValue argument.
            MapUtils2.putValue(headers, "network-type", networkInfo.getNetworkType(), false);
        }

        // 补齐多个可变header参数
        List<com.dianping.apache.http.NameValuePair> headerList = MApiServiceConfig.getProvider().defaultHeaders();
        if (headerList != null) {
            for (com.dianping.apache.http.NameValuePair header : headerList) {
                MapUtils2.putValue(headers, header.getName(), header.getValue(), false);
            }
        }

        // 添加LFP Header
        List<com.dianping.apache.http.NameValuePair> lfpHeaders = MApiRequestUtils.buildLfpHeaders(request, MapiConfig.getInstance().getAdditionalLfpHeader(),
                MapiConfig.getInstance().getAppendLfpPathRules(), MapiConfig.getInstance().getLfpShrinkMode(),
                MapiConfig.getInstance().getLfpShrinkMaxLength(), MapiConfig.getInstance().getLfpShrinkMaxArraySize());
        if(lfpHeaders != null && lfpHeaders.size() > 0){
            for(com.dianping.apache.http.NameValuePair header : lfpHeaders){
                MapUtils2.putValue(headers, header.getName(), header.getValue(), false);
                // Each added LFP header, value included, is logged only while sampling is enabled
                // in MapiConfig.
                if(MapiConfig.getInstance().getSampleEnabled())
                    MApiLogger.logInfo("[LFP] LFP Header added: " + header.getName() + ":" + header.getValue(), false);
            }
        }

        // 补齐单次请求的header
        List<com.dianping.apache.http.NameValuePair> oneTimeHeaders = MApiServiceConfig.getProvider().additionalHeaders(request);
        if (oneTimeHeaders != null) {
            for (com.dianping.apache.http.NameValuePair header : oneTimeHeaders) {
                MapUtils2.putValue(headers, header.getName(), header.getValue(), false);
            }
        }

        // 未装安全盾sdk,又实现了yoda,则透出yoda标识
        if (!MapiConfig.getInstance().isRiskAvailable() && YodaConfirm.isInterceptReady()) {
            MapUtils2.putValue(headers, "yodaReady", "native", true);
            MapUtils2.putValue(headers, "yodaVersion", YodaConfirm.getVersion(), true);
        }

        return headers;
    }

    @Nullable
    private Response buildResponse(Response resp) {
        if (PatchProxy.isSupport(new Object[]{resp}, this, changeQuickRedirect, false, "cbacc95ff95d3ecfd6dbc5e28705bf39", 4611686018427387904L)) {
            return (Response) PatchProxy.accessDispatch(new Object[]{resp}, this, changeQuickRedirect, false, "cbacc95ff95d3ecfd6dbc5e28705bf39");
        }
        // Every branch below sets exactly one of success and fail.
        Response success = null;
        Response fail = null;

        // Integer division groups codes by hundreds: 204/100 = 2 and 404/100 = 4 take the decode
        // path, as does any cached response; 500/100 = 5 with isCache false goes to SERVER_ERROR.
        if (resp.statusCode() / 100 == 2 || resp.statusCode() / 100 == 4 || resp.isCache()) {
            byte[] data = resp.result();
            try {
                // Decoding runs for 4xx as well as 2xx, because a 4xx body carries a SimpleMsg
                // that is read below.
                data = MApiResultParser.decode(data);
                if (resp.statusCode() / 100 == 2 || resp.isCache()) {
                    // result holds the decoded bytes, while rawData keeps the bytes as received.
                    success = new Response.Builder()
                            .statusCode(resp.statusCode())
                            .result(data)
                            .headers(resp.headers())
                            .rawData(resp.result())
                            .isCache(resp.isCache())
                            .lastCacheTime(resp.lastCacheTime())
                            .success(true)
                            .build();
                } else {
                    // For 4xx the decoded body is read as a SimpleMsg, which becomes the response
                    // error.
                    SimpleMsg msg = new ArchiveReader(data).readObject(SimpleMsg.DECODER);
                    fail = new Response.Builder()
                            .statusCode(resp.statusCode())
                            .headers(resp.headers())
                            .rawData(resp.result())
                            .error(msg)
                            .build();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Only 200 and 400 are remapped: a 200 that fails to decode becomes -109 if
                // ResultFormatUtils recognizes the format and -108 if not; a 400 becomes -111 or
                // -110 in the same way. Other codes, such as 404, keep their status.
                int statusCode = resp.statusCode();
                if (resp.statusCode() == 200) {
                    statusCode = ResultFormatUtils.isRecognizedFormat(resp.result()) ? -109 : -108;
                } else if (resp.statusCode() == 400) {
                    statusCode = ResultFormatUtils.isRecognizedFormat(resp.result()) ? -111 : -110;
                }
                fail = new Response.Builder()
                        .statusCode(statusCode)
                        .headers(resp.headers())
                        .rawData(resp.result())
                        .error(MApiResponseImpl.PARSE_ERROR).build();
            }
        } else {
            fail = new Response.Builder()
                    .statusCode(resp.statusCode())
                    .headers(resp.headers())
                    .rawData(resp.result())
                    .error(MApiResponseImpl.SERVER_ERROR).build();
        }
        // Runs for every response that has a result, success or failure, before the return paths
        // split.
        dispatchNewToken(resp);

        if (success != null) {
            return success;
        } else if (fail != null) {
            // 监测是否需要更新tasktoken
            handleUnauthorized(fail);
            // 监测是否是需要弹出Yoda
            return handleYodaChallenge(fail, resp);
        }
        return null;
    }

    /**
     * 监测返回值是否命中Yoda服务端返回值
     *
     * @param fakeResponse 本地构造的错误response
     * @param response     服务器返回的原始response
     */
    private Response handleYodaChallenge(Response fakeResponse, Response response) {
        if (PatchProxy.isSupport(new Object[]{fakeResponse, response}, this, changeQuickRedirect, false, "b3c93a3add6efe89d5a580c0ff0cb155", 4611686018427387904L)) {
            return (Response) PatchProxy.accessDispatch(new Object[]{fakeResponse, response}, this, changeQuickRedirect, false, "b3c93a3add6efe89d5a580c0ff0cb155");
        }
        try {
            // Two triggers: a raw 418, or a 200 whose sec-yoda-check header is "true". A decodable
            // 2xx has already returned as success, so the 200 case is only seen after decoding
            // failed. A null header map throws here, and the outer catch returns fakeResponse.
            if (response.statusCode() == 418 || (response.statusCode() == 200 && "true".equals(response.headers().get("sec-yoda-check")))) {
                String result;
                try {
                    // The raw bytes are turned into text with the platform default charset and
                    // stored in the SimpleMsg; if that throws, for example on null bytes, "{}" is
                    // used instead.
                    result = new String(response.result());
                } catch (Throwable e) {
                    e.printStackTrace();
                    result = "{}";
                }
                SimpleMsg simpleMsg = new SimpleMsg(418, "yoda", "request hit yoda logic", 0, 0, result);
                // The status is forced to 418 whatever the original code, so callers see one code
                // for every Yoda challenge.
                return new Response.Builder()
                        .statusCode(418)
                        .headers(response.headers())
                        .rawData(response.result())
                        .error(simpleMsg)
                        .build();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return fakeResponse;
    }

    private void dispatchNewToken(@NonNull Response response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "c45ad80bf72ffe8cb2d38ad675e85f3e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "c45ad80bf72ffe8cb2d38ad675e85f3e");
            return;
        }
        // 服务端下发新token时通知更新
        HashMap<String, String> headers = response.headers();
        if (null != headers) {
            final String token = headers.get("pragma-newtoken");
            if (!TextUtils.isEmpty(token)) {
                // onNewToken runs later through ThreadUtils.post, not on the calling thread; the
                // token is final so the Runnable can capture it.
                ThreadUtils.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "3cb7cc222584fbefb4f7010e80cb9442", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "3cb7cc222584fbefb4f7010e80cb9442");
                            return;
                        }
                        tokenHandler.onNewToken(token);
                    }
                });
            }
        }
    }

    private void handleUnauthorized(@NonNull Response resp) {
        if (PatchProxy.isSupport(new Object[]{resp}, this, changeQuickRedirect, false, "182bd4f95b96e44cf510c2d859a1f49b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{resp}, this, changeQuickRedirect, false, "182bd4f95b96e44cf510c2d859a1f49b");
            return;
        }
        // Only 401 failures are reported.
        if (resp.statusCode() == 401) {
            String token = MApiServiceConfig.getProvider().token();
            // Reported once per provider token: two 401s while the token stays "A" notify
            // errorHandler once, and a 401 after it changes to "B" notifies again; an empty token
            // never notifies.
            if (!TextUtils.isEmpty(token) && !token.equals(lastToken)) {
                lastToken = token;
                // Any error that is not a SimpleMsg is replaced by a 401 "unknown error." message,
                // so the handler always receives a SimpleMsg.
                final SimpleMsg error = resp.error() instanceof SimpleMsg ? (SimpleMsg) resp.error()
                        : MApiResponseImpl.errorMsg(401, "unknown error.");
                ThreadUtils.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "b8b9a451971222f5671c268be993e9b8", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "b8b9a451971222f5671c268be993e9b8");
                            return;
                        }
                        errorHandler.onUnauthorized(error);
                    }
                });
            }
        }
    }


}
