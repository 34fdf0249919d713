/*
 * Records outgoing network requests into MockNetworkCache without altering them, by adding an
 * Interceptor2 to the request-interceptor lists of the "mc" and "doraemontest" channels. mock
 * registers one recording interceptor per channel and keeps each instance in interceptorMap, and
 * unmock later removes exactly those instances. Each intercepted request is turned into a
 * MockNetworkRequestData holding its URL query parameters, headers and decoded body, and is then
 * passed on unchanged. The channel map is read from APIEnviroment when adding and from
 * MCEnviroment when removing.
 */
package com.meituan.doraemon.debugpanel.mock.network;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.doraemon.api.basic.APIEnviroment;
import com.meituan.doraemon.net.interceptors.MCRequestInterceptor;
import com.meituan.doraemon.debugpanel.mock.log.MockLog;
import com.meituan.doraemon.sdk.MCEnviroment;
import com.sankuai.meituan.retrofit2.ContentType2;
import com.sankuai.meituan.retrofit2.Header2;
import com.sankuai.meituan.retrofit2.Interceptor2;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.raw.Response2;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对Request请求数据进行缓存
 */
public class MockRequestRetrofitInterceptor extends MockNetworkInterceptor<Interceptor2, Request> {
    /**
     * Prefix of every cache key written by putDataToCache, and the type handed to the superclass
     * constructor.
     */
    private static final String TYPE = "request";
    private static final String DEFAULT_CHANNEL_NAME = "mc";
    private static final String DEFAULT_CHANNEL_NAME2 = "doraemontest";
    /**
     * Maps each channel to the interceptor instance added for it, so unmock can remove that exact
     * object; a non-empty map also marks the interceptors as registered.
     */
    private Map<String, Interceptor2> interceptorMap;
    /**
     * Fixed-size list from Arrays.asList, so the set of hooked channels cannot be changed at
     * runtime.
     */
    private List<String> channelList;

    public MockRequestRetrofitInterceptor(@NonNull String wireMockHost) {
        this(TYPE, wireMockHost);
    }

    public MockRequestRetrofitInterceptor(@NonNull String type, @NonNull String wireMockHost) {
        super(TYPE, wireMockHost);
        interceptorMap = new HashMap<>();
        channelList = Arrays.asList(DEFAULT_CHANNEL_NAME, DEFAULT_CHANNEL_NAME2);
    }

    @Override
    public boolean mock() {
        // A previous mock without a matching unmock leaves entries here, so returning false avoids
        // adding a second recording interceptor to each channel.
        if (!interceptorMap.isEmpty()) {
            MockLog.e("已注册request拦截器");
            return false;
        }
        for (String channel : channelList) {
            addInterceptor(channel);
        }
        return true;
    }

    /**
     * Appends the recording interceptor to the channel's existing list, or to a new list if there
     * is none. It then stores a wrapper that returns that same list, so unmock can later find the
     * interceptor through getInterceptors.
     */
    private void addInterceptor(@NonNull String channel) {
        Map<String, MCRequestInterceptor> requestInterceptorMap = APIEnviroment.getInstance().getChannelRequestInterceptor();
        MCRequestInterceptor requestInterceptor = requestInterceptorMap.get(channel);
        List<Interceptor2> requestInterceptors = null;
        if (requestInterceptor != null) {
            requestInterceptors = requestInterceptor.getInterceptors();
        }
        if (requestInterceptors == null) {
            requestInterceptors = new ArrayList<>();
        }
        final List<Interceptor2> tempList = requestInterceptors;
        final Interceptor2 mockInterceptor = new Interceptor2() {
            @Override
            public Response2 intercept(Interceptor2.Chain chain) throws IOException {
                Request oldRequest = chain.request();
                putDataToCache(oldRequest, false);
                // The request goes on unchanged; the interceptor only records it.
                return chain.proceed(oldRequest);
            }
        };
        requestInterceptors.add(mockInterceptor);
        interceptorMap.put(channel, mockInterceptor);
        // Replacing the entry gives a channel that had no MCRequestInterceptor one that exposes
        // the new list.
        requestInterceptorMap.put(channel, new MCRequestInterceptor() {
            @Override
            public List<Interceptor2> getInterceptors() {
                return tempList;
            }
        });
    }

    @Override
    public void unmock() {
        if (!interceptorMap.isEmpty()) {
            Map<String, MCRequestInterceptor> requestInterceptorMap = MCEnviroment.getChannelRequestInterceptor();
            if (requestInterceptorMap != null) {
                for (String channel : interceptorMap.keySet()) {
                    MCRequestInterceptor interceptor = requestInterceptorMap.get(channel);
                    if (interceptor != null) {
                        // Only the stored instance is removed, so any other interceptors on the
                        // channel remain.
                        interceptor.getInterceptors().remove(interceptorMap.get(channel));
                    }
                }
            }
            // Clearing the map lets a later mock call register again.
            interceptorMap.clear();
        }
    }

    @Override
    public void putDataToCache(@NonNull Request request, boolean isGzip) {
        MockNetworkRequestData data = new MockNetworkRequestData();
        data.interceptorUrl = request.url();
        // url -> query
        if (!TextUtils.isEmpty(request.url())) {
            Uri uri = Uri.parse(data.interceptorUrl);
            if (uri.getQueryParameterNames() != null) {
                JSONObject jsonObject = new JSONObject();
                for (String key : uri.getQueryParameterNames()) {
                    try {
                        jsonObject.put(key, uri.getQueryParameter(key));
                    } catch (JSONException e) {
                        MockLog.e(e);
                    }
                }
                data.query = jsonObject;
            }
        }
        // headers
        if (request.headers() != null && request.headers().size() > 0) {
            JSONObject jsonObject = new JSONObject();
            for (Header2 header : request.headers()) {
                try {
                    jsonObject.put(header.name(), header.value());
                } catch (JSONException e) {
                    MockLog.e(e);
                }
            }
            data.header = jsonObject;
        }
        // requestData
        if (request.body() != null && request.body().contentLength() > 0) {
            data.body = requestBodyToString(request.body(), isGzip);
        }
        // The nanosecond timestamp makes the key differ between successive requests, for example
        // "request" followed by the current nanoTime.
        String key = TYPE + System.nanoTime();
        MockNetworkCache.put(key, data);
    }

    /**
     * Uses the charset from the body's content type, falling back to UTF-8. It returns null if
     * writing, decompressing or decoding throws an IOException.
     */
    private String requestBodyToString(@NonNull RequestBody body, boolean isGzip) {
        String charsetName = null;
        if (body.contentType() != null) {
            ContentType2 contentType = ContentType2.parse(body.contentType());
            if (contentType != null && contentType.charset() != null) {
                charsetName = contentType.charset().name();
            }
        }
        if (charsetName == null) {
            charsetName = "UTF-8";
        }
        try {
            Buffer buffer = new Buffer();
            // writeTo fills the buffer with the raw body bytes, which the branches below then read
            // back.
            body.writeTo(buffer.outputStream());
            if (isGzip) {
                // gzip压缩数据需要先解压再转为字符串
                GZIPInputStream gzipInputStream = new GZIPInputStream(buffer.inputStream());
                return new Buffer().readFrom(gzipInputStream).readString(Charset.forName(charsetName));
            } else {
                return new String(buffer.readByteArray(), charsetName);
            }
        } catch (IOException e) {
            MockLog.e(e);
        }
        return null;
    }

}
