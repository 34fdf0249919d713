/*
 * Keeps a registry of active network mock interceptors, keyed by type plus URL, and tears each one
 * down on remove or destroy. addNetworkInterceptor picks an interceptor class by type, calls
 * mock() and stores the interceptor only when that call succeeds. Removal and destroy call
 * unmock() before dropping entries. getInterceptNetworkInfo reads captured request data from
 * MockNetworkCache by id and returns it as JSON.
 */
package com.meituan.doraemon.debugpanel.mock.network;

import android.support.annotation.NonNull;

import com.meituan.doraemon.debugpanel.mock.IMockService;
import com.meituan.doraemon.debugpanel.mock.log.MockLog;
import com.meituan.doraemon.sdk.MCEnviroment;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MockNetworkService implements IMockService, IMockInterceptorManager {
    public static final String TYPE_REQUEST = "request";
    public static final String TYPE_MAPI = "mapi";
    public static final String TYPE_STATISTICS = "statistics";
    public static final String TYPE_REPORT_JS_INFO = "reportJSInfo";
    /**
     * Keys are the type string joined directly to the URL, e.g. "mapi" plus "/shop" gives
     * "mapi/shop"; add, remove and destroy all use this map.
     */
    private Map<String, MockNetworkInterceptor> interceptorMap;

    public MockNetworkService() {
        interceptorMap = new HashMap<>();
    }

    /**
     * Returns null when the cache has no entry for id; if filling a field throws JSONException, it
     * is logged and the partly filled object is still returned.
     */
    public JSONObject getInterceptNetworkInfo(@NonNull String id) {
        MockNetworkRequestData data = MockNetworkCache.get(id);
        if (data != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("interceptorUrl", data.interceptorUrl);
                jsonObject.put("query", data.query);
                jsonObject.put("header", data.header);
                jsonObject.put("body", data.body);
            } catch (JSONException e) {
                MockLog.e(e);
            }
            return jsonObject;
        } else {
            return null;
        }
    }

    /**
     * Any unrecognised type falls through to the request interceptor; "mapi" yields null when no
     * MApi service is available, which makes addNetworkInterceptor return false.
     */
    private MockNetworkInterceptor createMockNetworkInterceptor(@NonNull String type, @NonNull String interceptorUrl) {
        switch (type) {
            case TYPE_MAPI:
                if (MCEnviroment.getMApiService() != null) {
                    return new MockMAPIInterceptor(interceptorUrl);
                }
                return null;
            case TYPE_STATISTICS:
                return new MockStatisticsRetrofitInterceptor(interceptorUrl);
            case TYPE_REPORT_JS_INFO:
                return new MockReportJSInfoRetrofitInterceptor(interceptorUrl);
            case TYPE_REQUEST:
            default:
                return new MockRequestRetrofitInterceptor(interceptorUrl);
        }
    }

    @Override
    public boolean addNetworkInterceptor(@NonNull String type, @NonNull String interceptorUrl) {
        MockNetworkInterceptor mockNetworkInterceptor = createMockNetworkInterceptor(type, interceptorUrl);
        boolean result = false;
        if (mockNetworkInterceptor != null) {
            // Adding the same type and URL again unmocks the earlier interceptor first, so the new
            // one copies channel lists that no longer hold it.
            MockNetworkInterceptor previous = interceptorMap.remove(type + interceptorUrl);
            if (previous != null) {
                previous.unmock();
            }
            result = mockNetworkInterceptor.mock();
            // Only interceptors whose mock() succeeded are stored, so remove and destroy unmock
            // only ones that were installed.
            if (result) {
                interceptorMap.put(type + interceptorUrl, mockNetworkInterceptor);
            }
        }
        return result;
    }

    @Override
    public void removeNetworkInterceptor(String type, String interceptorUrl) {
        MockNetworkInterceptor value = interceptorMap.remove(type + interceptorUrl);
        if (value != null) {
            value.unmock();
        }
    }

    @Override
    public void destroy() {
        for (MockNetworkInterceptor value : interceptorMap.values()) {
            if (value != null) {
                value.unmock();
            }
        }
        // Cleared after the loop so every stored interceptor is unmocked before its entry is
        // dropped.
        interceptorMap.clear();
    }

    @Override
    public String getName() {
        return "MockNetworkService";
    }
}
