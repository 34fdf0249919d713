package com.dianping.dataservice.mapi.impl;

import android.content.Context;

import com.dianping.dataservice.DataListener;
import com.dianping.dataservice.http.NetworkInfoHelper;
import com.dianping.dataservice.mapi.MApiService;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiResponse;
import com.dianping.apache.http.NameValuePair;
import com.dianping.archive.ArchiveReader;
import com.dianping.dataservice.mapi.MApiServiceConfig;
import com.dianping.dataservice.mapi.utils.ThreadUtils;
import com.dianping.dataservice.mapi.utils.MapiRequestUtils;
import com.dianping.model.SimpleMsg;
import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.RequestStatusListener;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.functions.Func1;

/**
 * The MApi service over the NV network service: each MapiRequest becomes a network request that
 * passes the request's own interceptors, transferRequest and the MApi protocol interceptor
 * (headers, body decoding, token and 401 handling); its answer is converted to a MapiResponse
 * and delivered to the listener on the main thread.
 */
public class DefaultMApiService implements MApiService, TokenUpdateHandler, UnauthorizedHandler {
    private final Context context;
    private final NVDefaultNetworkService networkService;
    private final ConcurrentHashMap<MapiRequest, Handler> handlers = new ConcurrentHashMap<>();
    private volatile TokenUpdateHandler tokenListener;
    private volatile UnauthorizedHandler unauthorizedListener;

    public DefaultMApiService(Context context) {
        this.context = context != null && context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.networkService = new NVDefaultNetworkService.Builder(this.context)
                .addRxInterceptor(new RxInterceptor() {
                    @Override
                    public Observable<Response> intercept(RxInterceptor.Chain chain) {
                        Request request = chain.request();
                        // the MapiRequest rides along as the tag
                        if (request.tag() instanceof MapiRequest) {
                            request = ((MapiRequest) request.tag()).intercept(request);
                        }
                        Request transferred = transferRequest(request);
                        return chain.proceed(transferred != null ? transferred : request);
                    }
                })
                .addRxInterceptor(new ProtocolInterceptor(new NetworkInfoHelper(this.context)))
                .enableMock(true)
                .build();
    }

    public Context context() {
        return context;
    }

    public NVDefaultNetworkService networkService() {
        return networkService;
    }

    /** Last change to each network request before it goes out; subclasses rewrite urls here. */
    public Request transferRequest(Request request) {
        return request;
    }

    @Override
    public void exec(MapiRequest request, DataListener<MapiRequest, MapiResponse> listener) {
        Request networkRequest = MapiRequestUtils.buildRequest(request, false);
        Handler handler = new Handler(request, networkRequest, listener);
        Handler previous = handlers.put(request, handler);
        if (previous != null) {
            networkService.abort(previous.request);
        }
        networkService.exec(networkRequest, handler);
    }

    @Override
    public MapiResponse execSync(MapiRequest request) {
        Request networkRequest = MapiRequestUtils.buildRequest(request, false).newBuilder().isSync(true).build();
        return MapiRequestUtils.convertResponse(networkService.execSync(networkRequest));
    }

    @Override
    public void abort(MapiRequest request, DataListener<MapiRequest, MapiResponse> listener, boolean force) {
        Handler handler = handlers.remove(request);
        if (handler != null) {
            networkService.abort(handler.request);
        }
    }

    public void setUpdateNewTokenListener(TokenUpdateHandler listener) {
        this.tokenListener = listener;
    }

    public void setResponseUnauthorizedListener(UnauthorizedHandler listener) {
        this.unauthorizedListener = listener;
    }

    @Override
    public void onNewToken(String token) {
        TokenUpdateHandler listener = tokenListener;
        if (listener != null) {
            listener.onNewToken(token);
        }
    }

    @Override
    public void onUnauthorized(SimpleMsg message) {
        UnauthorizedHandler listener = unauthorizedListener;
        if (listener != null) {
            listener.onUnauthorized(message);
        }
    }

    /**
     * Relays the network callbacks of one request to its listener, and forgets the request when
     * it is done.
     */
    final class Handler implements RequestStatusListener {
        final MapiRequest mapiRequest;
        final Request request;
        private final DataListener<MapiRequest, MapiResponse> listener;

        Handler(MapiRequest mapiRequest, Request request, DataListener<MapiRequest, MapiResponse> listener) {
            this.mapiRequest = mapiRequest;
            this.request = request;
            this.listener = listener;
        }

        @Override
        public void onRequestStart(Request request) {
            if (listener != null) {
                listener.onRequestStart(mapiRequest);
            }
        }

        @Override
        public void onRequestProgress(Request request, int progress, int max) {
            if (listener != null) {
                listener.onRequestProgress(mapiRequest, progress, max);
            }
        }

        @Override
        public void onRequestFinish(Request request, Response response) {
            if (handlers.remove(mapiRequest, this) && listener != null) {
                listener.onRequestFinish(mapiRequest, MapiRequestUtils.convertResponse(response));
            }
        }

        @Override
        public void onRequestFailed(Request request, Response response) {
            if (handlers.remove(mapiRequest, this) && listener != null) {
                listener.onRequestFailed(mapiRequest, MapiRequestUtils.convertResponse(response));
            }
        }
    }

    /**
     * The MApi protocol on the wire: the provider's headers and the network type go with each
     * request; a 2xx (or cached) body is decoded to archive bytes, a 4xx body to the SimpleMsg
     * error; a new token or a 401 is passed on.
     */
    final class ProtocolInterceptor implements RxInterceptor {
        private final NetworkInfoHelper networkInfo;
        private volatile String lastUnauthorizedToken;

        ProtocolInterceptor(NetworkInfoHelper networkInfo) {
            this.networkInfo = networkInfo;
        }

        @Override
        public Observable<Response> intercept(RxInterceptor.Chain chain) {
            Request request = chain.request();
            HashMap<String, String> headers = new HashMap<>(request.headers());
            putIfAbsent(headers, "network-type", networkInfo.getNetworkType());
            putAll(headers, MApiServiceConfig.getProvider().defaultHeaders());
            putAll(headers, MApiServiceConfig.getProvider().additionalHeaders(request));
            return chain.proceed(request.newBuilder().headers(headers).build()).map(new Func1<Response, Response>() {
                @Override
                public Response call(Response response) {
                    return processResponse(response);
                }
            });
        }

        private void putAll(HashMap<String, String> headers, List<NameValuePair> more) {
            if (more != null) {
                for (NameValuePair pair : more) {
                    putIfAbsent(headers, pair.getName(), pair.getValue());
                }
            }
        }

        private void putIfAbsent(HashMap<String, String> headers, String name, String value) {
            if (name != null && value != null && !headers.containsKey(name)) {
                headers.put(name, value);
            }
        }

        Response processResponse(Response response) {
            final String newToken = response.headers() != null ? response.headers().get("pragma-newtoken") : null;
            if (newToken != null && !newToken.isEmpty()) {
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        onNewToken(newToken);
                    }
                });
            }
            int status = response.statusCode();
            if (response.result() == null || !(status / 100 == 2 || status / 100 == 4 || response.isCache())) {
                return new Response.Builder(response).error(status / 100 == 5 ? MApiResponseImpl.SERVER_ERROR : response.error()).build();
            }
            try {
                byte[] data = MApiResultParser.decode(response.result());
                if (status / 100 == 2 || response.isCache()) {
                    return new Response.Builder(response).result(data).rawData(response.result()).success(true).build();
                }
                SimpleMsg message = new ArchiveReader(data).readObject(SimpleMsg.DECODER);
                if (status == 401) {
                    dispatchUnauthorized(message);
                }
                return new Response.Builder(response).result(null).rawData(response.result()).error(message).build();
            } catch (Exception e) {
                int code = status == 200 ? -108 : (status == 400 ? -110 : status);
                return new Response.Builder(response).statusCode(code).result(null).rawData(response.result()).error(MApiResponseImpl.PARSE_ERROR).build();
            }
        }

        private void dispatchUnauthorized(final SimpleMsg message) {
            String token = MApiServiceConfig.getProvider().token();
            if (token == null || token.isEmpty() || token.equals(lastUnauthorizedToken)) {
                return;
            }
            lastUnauthorizedToken = token;
            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    onUnauthorized(message);
                }
            });
        }
    }
}
