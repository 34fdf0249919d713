/*
 * Records mapi requests for the mock panel. It does this by inserting an RxInterceptor into the
 * interceptor list inside the network service behind the environment's MApiService. mock reaches
 * that list by reflection through three private fields, and only when the service is a
 * DefaultMApiService. It adds an interceptor that copies each request into MockNetworkCache and
 * then proceeds with the request unchanged. mock keeps the list reference so that unmock can
 * remove that same interceptor instance. putDataToCache turns the URL query, the headers and the
 * body into a MockNetworkRequestData entry.
 */
package com.meituan.doraemon.debugpanel.mock.network;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dianping.dataservice.mapi.MApiService;
import com.dianping.dataservice.mapi.impl.DefaultMApiService;
import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.doraemon.debugpanel.mock.log.MockLog;
import com.meituan.doraemon.sdk.MCEnviroment;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

/**
 * mapi里mock接口的拦截器
 */
public class MockMAPIInterceptor extends MockNetworkInterceptor<RxInterceptor, Request> {

    private static final String TYPE = "mapi";

    /**
     * Set by mock to the live list inside the network stack. unmock removes the interceptor from
     * this same list.
     */
    private List<RxInterceptor> interceptorList;

    /**
     * 对一个mock对象命名
     *
     * @param name mock对象名称
     */
    public MockMAPIInterceptor(@NonNull String name) {
        super(TYPE, name);
    }

    @Override
    public boolean mock() {
        // A non-null interceptor means one is already installed, so a second call returns false
        // instead of adding a duplicate.
        if (interceptor != null) {
            MockLog.e("已注册mapi拦截器");
            return false;
        }
        MApiService mApiService = MCEnviroment.getMApiService();
        // For any other MApiService implementation nothing is installed and mock returns false.
        if (mApiService instanceof DefaultMApiService) {
            try {
                Field field = DefaultMApiService.class.getDeclaredField("nvNetworkService");
                field.setAccessible(true);
                NVDefaultNetworkService nvNetworkService = (NVDefaultNetworkService) field.get(mApiService);

                Field nvField = NVDefaultNetworkService.class.getDeclaredField("networkService");
                nvField.setAccessible(true);

                // The class named here declares the interceptors field that is read from the
                // object held in networkService.
                Class<?> ACls = Class.forName("com.dianping.nvnetwork.ak");
                Object object = nvField.get(nvNetworkService);
                Field interceptorsFiled = ACls.getDeclaredField("interceptors");
                interceptorsFiled.setAccessible(true);
                interceptorList = (List<RxInterceptor>) interceptorsFiled.get(object);
                interceptor = new RxInterceptor() {

                    @Override
                    public Observable<Response> intercept(RxInterceptor.Chain chain) {
                        // isSuccess is false because the request is recorded before any response
                        // exists. The same request object is passed on, so traffic is not altered.
                        putDataToCache(chain.request(), false);
                        return chain.proceed(chain.request());
                    }
                };
                interceptorList.add(interceptor);
                return true;
            } catch (NoSuchFieldException | IllegalAccessException | ClassNotFoundException e) {
                MockLog.e("Mock Mapi失败");
                return false;
            }
        }
        return false;
    }

    @Override
    public void unmock() {
        if (interceptor != null) {
            if (interceptorList != null) {
                interceptorList.remove(interceptor);
                // The interceptor is cleared only when the list is known, and clearing it lets a
                // later mock call install again.
                interceptor = null;
            }
        }
    }

    @Override
    public void putDataToCache(Request chain, boolean isSuccess) {
        MockNetworkRequestData requestData = new MockNetworkRequestData();
        requestData.interceptorUrl = chain.url();
        // An empty URL leaves query unset. Otherwise each parameter name maps to its first value,
        // so "?a=1&a=2&b=3" gives {"a":"1","b":"3"}.
        if (!TextUtils.isEmpty(chain.url())) {
            Uri uri = Uri.parse(requestData.interceptorUrl);
            if (uri.getQueryParameterNames() != null) {
                JSONObject jsonObject = new JSONObject();
                for (String name : uri.getQueryParameterNames()) {
                    try {
                        jsonObject.put(name, uri.getQueryParameter(name));
                    } catch (JSONException e) {
                        MockLog.e(e);
                    }
                }
                requestData.query = jsonObject;
            }
        }
        if (chain.headers() != null && chain.headers().size() > 0) {
            requestData.header = new JSONObject(chain.headers());
        }
        // Reads the body as UTF-8 in chunks of up to 1024 chars, then resets the stream so that
        // the proceeding request can read the body again.
        if (chain.input() != null) {
            InputStream inputStream = chain.input();
            try {
                char[] buffer = new char[1024];
                StringBuilder out = new StringBuilder();
                Reader in = new InputStreamReader(inputStream, "UTF-8");
                for (; ; ) {
                    int rsz = in.read(buffer, 0, buffer.length);
                    if (rsz < 0)
                        break;
                    out.append(buffer, 0, rsz);
                }
                try {
                    in.close();
                } catch (Exception e) {
                    MockLog.e(e);
                }
                // An empty body leaves body unset rather than storing an empty string.
                if (out.length() > 0) {
                    requestData.body = out.toString();
                }
                inputStream.reset();
            } catch (Exception e) {
                MockLog.e(e);
                try {
                    // The stream is reset on failure as well, so a partly read body is rewound
                    // before the request proceeds.
                    inputStream.reset();
                } catch (Exception resetException) {
                    MockLog.e(resetException);
                }
            }
        }
        // The key is the type plus a nanoTime suffix, for example "mapi" followed by the digits of
        // the timer, so each call stores a separate entry.
        String key = TYPE + System.nanoTime();
        MockNetworkCache.put(key, requestData);
    }
}
