/*
 * Sends a location request built from a JSON object to the URL given by GearsRequester and returns
 * the server response. requestLocation turns the JSON into a request body once. It then posts that
 * body, rebuilding the headers from getRequestHeaders and the parameters from getCommonParams on
 * every attempt. Failed attempts are retried up to a count read from shared preferences. After a
 * successful post, the total elapsed time is logged and reported to PerformanceRecorder.
 */
package com.meituan.android.common.locate.remote;

import android.content.SharedPreferences;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.meituan.android.common.locate.locator.GearsRequester;
import com.meituan.android.common.locate.provider.LocationInfoProvider;
import com.meituan.android.common.locate.provider.PerformanceRecorder;
import com.meituan.android.common.locate.provider.RegionProvider;
import com.meituan.android.common.locate.repo.request.RequestAgent;
import com.meituan.android.common.locate.reporter.LocatePreferences;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapfoundation.starship.Request2;
import com.sankuai.meituan.mapfoundation.starship.StarshipClient;
import com.sankuai.meituan.mapfoundation.starship.StarshipManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GearsDataFetcher {
    public static ChangeQuickRedirect changeQuickRedirect;

    public GearsDataFetcher() {
    }

    /**
     * Must run off the main thread because each post blocks until it returns or throws.
     */
    @WorkerThread
    public static StarshipClient.StarshipResponse<String> requestLocation(JSONObject data, String requestId) throws Exception {
        Object[] args = new Object[]{data, requestId};
        ChangeQuickRedirect changeQuickRedirect = GearsDataFetcher.changeQuickRedirect;
        // Hotfix patch dispatch
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "523dd9ab5f952741a58a3f245d37b207", 4611686018427387904L)) {
            // When PatchProxy reports support, its dispatched result is returned and none of the
            // body below runs.
            return (StarshipClient.StarshipResponse<String>)PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "523dd9ab5f952741a58a3f245d37b207");
        }
        SharedPreferences preferences = LocatePreferences.getPreferences();
        StarshipClient client = StarshipManager.getClient();
        String holder = data.toString();
        LogUtils.log("GearsDataFetcher foundation V3 holder string: " + holder);
        // The body bytes are computed once before the loop, so every retry sends identical bytes.
        byte[] body = LocationUtils.toRequestBytes(holder);
        long fetchStartTime = System.currentTimeMillis();
        int retryTime = 3;
        // If no preferences are available, the default of 3 retries is kept.
        if (preferences != null) {
            retryTime = preferences.getInt("data_req_retry_time", 3);
        }
        StarshipClient.StarshipResponse<String> response = null;
        int i = 0;
        // First attempt plus up to retryTime retries; the last failure is rethrown
        while (i <= retryTime) {
            // With retryTime 3, attempts run with i = 0, 1, 2, 3, so four posts at most. A
            // negative stored value skips the loop entirely, and the method then returns null.
            LogUtils.log("GearsDataFetcher retryNum:" + i + " maxRetry:" + retryTime);
            try {
                // The retry index i is passed into the headers, so each attempt's agent header
                // carries its own attempt number.
                response = client.post(GearsRequester.getRequestUrl(), getRequestHeaders(i, requestId), getCommonParams(), Request2.StarshipRequestBody.create("application/plain", body), null);
                break;
            } catch (Exception e) {
                LogUtils.log("GearsDataFetcher requestLocWithFoundationReq exception:" + e.toString());
                i++;
                if (i > retryTime) {
                    throw e;
                }
            }
        }
        // Measured from before the first attempt, so the time includes every failed attempt. When
        // the last attempt throws, this line is never reached and nothing is recorded.
        long networkFetchTime = System.currentTimeMillis() - fetchStartTime;
        LogUtils.log("GearsDataFetcher requestLocWithFoundationReq cost:" + networkFetchTime);
        PerformanceRecorder.getInstance().record("type_network_time", networkFetchTime);
        return response;
    }

    /**
     * Called again for every attempt, so the values reflect the provider state at the moment of
     * each post.
     */
    public static Map<String, Object> getCommonParams() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = GearsDataFetcher.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "00bb544896a5c58444002bd0acf245ce", 4611686018427387904L)) {
            return (Map<String, Object>)PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "00bb544896a5c58444002bd0acf245ce");
        }
        Map<String, Object> params = new HashMap<String, Object>();
        String userId = LocationInfoProvider.getUserId();
        // userid and uuid are omitted when null or empty. region, cityId and appId are always
        // added, even if their values are null.
        if (!TextUtils.isEmpty(userId)) {
            params.put("userid", userId);
        }
        String uuid = LocationInfoProvider.getUuid();
        if (!TextUtils.isEmpty(uuid)) {
            params.put("uuid", uuid);
        }
        params.put("region", RegionProvider.getInstance().getRegion());
        params.put("cityId", RegionProvider.getInstance().getCityId());
        // The appId key takes the value returned by getLocateGeo.
        params.put("appId", RegionProvider.getInstance().getLocateGeo());
        return params;
    }

    public static Map<String, Object> getRequestHeaders(int retryNum, String requestId) {
        Object[] args = new Object[]{new Integer(retryNum), requestId};
        ChangeQuickRedirect changeQuickRedirect = GearsDataFetcher.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "9dcf588970f97c5ded4bea9717fdd14e", 4611686018427387904L)) {
            return (Map<String, Object>)PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "9dcf588970f97c5ded4bea9717fdd14e");
        }
        Map<String, Object> headers = new HashMap<String, Object>();
        headers.put("X-Request-Encrypt", "1");
        headers.put("Content-Encoding", "gzip");
        headers.put("X-Request-Source", LocationInfoProvider.getRequestSource());
        headers.put("X-Request-Medium", LocationInfoProvider.getRequestMedium());
        headers.put("X-Request-Pivot", LocationInfoProvider.getRequestPivot());
        headers.put("X-Request-ID", requestId);
        // This is the only header that depends on retryNum. Every other value is either constant
        // or taken from the providers and the caller's requestId.
        headers.put("X-Request-Agent", RequestAgent.create(retryNum).toString());
        headers.put("Content-Type", "application/json");
        headers.put("X-Request-Type", "0");
        headers.put("X-Request-Platform", "1");
        headers.put("X-Request-Version", "87");
        return headers;
    }
}
