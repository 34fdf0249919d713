/*
 * Fetches outline configuration and plain text over the Starship HTTP client and reports each
 * result to a Callback. fetchOutlineConfig builds a parameter map, sends it to an endpoint chosen
 * by the search environment with headers from buildHeaders, and uses the client field that this
 * class inherits. The user id sent with each config request is kept in a static field, so every
 * instance shares it. fetchText instead creates its own client for each call. On success both
 * methods call onResult with 0 and null plus the body, and on failure they pass the exception to
 * onError.
 */
package com.sankuai.meituan.mapsdk.internal;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapfoundation.mapuuid.UuidHelper;
import com.sankuai.meituan.mapfoundation.starship.StarshipClient;
import com.sankuai.meituan.mapfoundation.starship.StarshipManager;
import com.sankuai.meituan.mapfoundation.starship.interceptor.InfoHeaderInterceptor;
import com.sankuai.meituan.mapsdk.outlinecore.net.Callback;
import com.sankuai.meituan.mapsdk.outlinecore.net.OutlineConfig;
import com.sankuai.meituan.mapsdk.search.core.MapSearch;
import com.sankuai.meituan.mapsdk.search.core.MapSearchEnv;
import com.sankuai.meituan.mapsdk.search.core.SearchPlatform;

import java.util.HashMap;
import java.util.Map;

public final class OutlineConfigFetcher extends CacheLotteryTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts empty and is filled on first use by getUserId; being static, one value serves all
     * instances.
     */
    private static String userId = "";

    // snapshot builds in the staging environment use the test endpoint
    private static String getConfigUrl() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "61793bf6a83da464be06f2d30f4419db", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "61793bf6a83da464be06f2d30f4419db") : (MapSearch.getMapSearchEnv() == MapSearchEnv.STAGE && "4.1219.0".contains("-SNAPSHOT")) ? "http://api.map.staging.example/outlineConfig" : "https://api-map.example/outlineConfig";
    }

    /**
     * TextUtils.isEmpty treats both null and "" as unset, so if UuidHelper returns either, the
     * next call asks it again instead of caching that value.
     */
    private static String getUserId() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "45edf54b57a3fa203581663ab099170f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "45edf54b57a3fa203581663ab099170f");
        }
        if (TextUtils.isEmpty(userId)) {
            userId = UuidHelper.getUuid();
        }
        return userId;
    }

    /**
     * Java requires super(context) to run first, so the base class is set up before the PatchProxy
     * check; nothing follows the dispatch, so there is no early return.
     */
    public OutlineConfigFetcher(@NonNull Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4da95a7c7f953666009464bcb83475a6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4da95a7c7f953666009464bcb83475a6");
        }
    }

    /**
     * str is the version, str2 the file path and str3 the key, which also goes to buildHeaders;
     * str4 and searchPlatform are used only for headers. The result arrives later through
     * callback.
     */
    public void fetchOutlineConfig(String str, String str2, String str3, String str4, SearchPlatform searchPlatform, Callback<OutlineConfig> callback) {
        Object[] objArr = {str, str2, str3, str4, searchPlatform, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "50fd052db997792e3a2e2b70183635b5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "50fd052db997792e3a2e2b70183635b5");
            return;
        }
        ArrayMap arrayMap = new ArrayMap();
        // A null or empty version leaves the parameter out entirely, so str "" yields a map with
        // only key, userid and filePath.
        if (!TextUtils.isEmpty(str)) {
            arrayMap.put("version", str);
        }
        // key and filePath are put even when null, since ArrayMap accepts null values.
        arrayMap.put("key", str3);
        arrayMap.put("userid", getUserId());
        arrayMap.put("filePath", str2);
        // The anonymous TypeToken2 receives the outcome; its response object is cast to
        // OutlineConfig, so the client must produce that type for this request.
        this.client.request(getConfigUrl(), buildHeaders(str3, str4, searchPlatform), arrayMap, new StarshipClient.TypeToken2() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onResponse(int i, Map map, Object obj) {
                handleResponse(i, map, (OutlineConfig) obj);
            }

            public void handleResponse(int i, Map<String, Object> map, OutlineConfig outlineConfig) {
                Object[] objArr = {Integer.valueOf(i), map, outlineConfig};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "cd7799a793db1bfc3fe0910e5ac93814", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "cd7799a793db1bfc3fe0910e5ac93814");
                    return;
                }
                // The status code and response map are dropped; the caller only sees 0, null and
                // the config.
                callback.onResult(0, null, outlineConfig);
            }

            @Override
            public final void onFailure(Exception exc) {
                Object[] objArr = {exc};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "144f4ea5fdae17e65549da5e3f8b6f91", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "144f4ea5fdae17e65549da5e3f8b6f91");
                    return;
                }
                // The exception is forwarded unchanged, so the caller handles all network and
                // parse errors.
                callback.onError(exc);
            }
        });
    }

    /**
     * Static and independent of any instance: builds a fresh client with the InfoHeaderInterceptor
     * singleton and sends the URL in str with empty header and parameter maps.
     */
    public static void fetchText(String str, Callback<String> callback) {
        Object[] objArr = {str, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The test is inverted compared with the other methods: the request runs when PatchProxy
        // reports no support, and the dispatch comes after the block.
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "d55bd099d346a2f0acb74a3dea504cab", 4611686018427387904L)) {
            StarshipManager.create(false, null, InfoHeaderInterceptor.getInstance()).request(str, new HashMap(), new HashMap(), new StarshipClient.TypeToken2() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void onResponse(int i, Map map, Object obj) {
                    // The body is cast to String, so this request expects a text response.
                    handleResponse(i, map, (String) obj);
                }

                public void handleResponse(int i, Map<String, Object> map, String str) {
                    Object[] objArr = {Integer.valueOf(i), map, str};
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "ae7436abfa87044cea3f2fbcae7b32f8", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "ae7436abfa87044cea3f2fbcae7b32f8");
                        return;
                    }
                    // As with the config request, the status code and map are not passed on.
                    callback.onResult(0, null, str);
                }

                @Override
                public final void onFailure(Exception exc) {
                    Object[] objArr = {exc};
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "ac78d75611dd93e652c4c1e5730f923c", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "ac78d75611dd93e652c4c1e5730f923c");
                        return;
                    }
                    callback.onError(exc);
                }
            });
            // Without this return the call would fall through to the PatchProxy dispatch after
            // starting the request.
            return;
        }
        PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "d55bd099d346a2f0acb74a3dea504cab");
    }
}
