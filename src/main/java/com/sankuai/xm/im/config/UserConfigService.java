/*
 * Fetches per-key user configuration from the server at most about once a day and passes each
 * key's JSON array to the handler registered under that key. Callers register handlers first, then
 * call requestConfigs, which checks a per-user timestamp, sends one empty object per registered
 * key and dispatches the response asynchronously. Only the success path records the request time,
 * so a failed or empty response lets the next call try again.
 */
package com.sankuai.xm.im.config;

import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.CacheHost;
import com.sankuai.xm.base.EnvContext;
import com.sankuai.xm.base.EnvFilter;
import com.sankuai.xm.im.http.UrlBuilder;
import com.sankuai.xm.im.utils.Logger2;
import com.sankuai.xm.network.httpurlconnection.HttpScheduler;
import com.sankuai.xm.network.httpurlconnection.JsonCallback;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserConfigService {
	
	public static ChangeQuickRedirect changeQuickRedirect;

    public interface ConfigHandler {
        /**
         * The array is null when the response has no array under the key; a JSONException thrown
         * here is logged and the remaining handlers still run.
         */
        void handleConfig(@Nullable JSONArray config) throws JSONException;
    }

    private static final String LOG_TAG = "IMUserConfigService";

    /**
     * Concurrent map, because registration can happen while the response callback is iterating it;
     * a null key or handler is rejected with a NullPointerException.
     */
    private static final Map<String, ConfigHandler> handlers = new ConcurrentHashMap<>();
    /**
     * Returns the live map, not a copy, so the callback sees handlers registered after the request
     * was built.
     */
    public static Map getHandlers() {
        return handlers;
    }
    public static String getRequestTimeKey() {
        return buildRequestTimeKey();
    }

    public static void registerHandler(String key, ConfigHandler handler) {
    	// When PatchProxy reports a redirect, the call is dispatched through it and the method
    	// body is skipped; every method here follows this pattern.
    	if (PatchProxy.isSupport(new Object[]{key, handler}, null,changeQuickRedirect,true,"3254929262b5a321521f58f6ab733920",4611686018427387904L)) {
    		PatchProxy.accessDispatch(new Object[]{key, handler}, null,changeQuickRedirect,true,"3254929262b5a321521f58f6ab733920");
    		return;
        }
        // Registering the same key again replaces the earlier handler.
        handlers.put(key, handler);
    }

    public static void requestConfigs() {
        if (PatchProxy.isSupport(new Object[0], null,changeQuickRedirect,true,"be184a6a89729b1ff66d83866d4baf8f",4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null,changeQuickRedirect,true,"be184a6a89729b1ff66d83866d4baf8f");
            return;
        }
        if (!isRequestDue()) {
            Logger2.info("%s request today has requested", LOG_TAG);
            return;
        }

        String url = UrlBuilder.buildUrl("/uinfo/api/v1/appConf/get");
        try {
            JSONObject params = new JSONObject();
            // With handlers "a" and "b", the body becomes {"a":{},"b":{}}.
            for (String key: handlers.keySet()) {
                params.put(key, new JSONObject());
            }
            CacheHost request = new CacheHost(url, params, new JsonCallback() {
            	public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onSuccess(JSONObject data) throws Exception {
                	if (PatchProxy.isSupport(new Object[]{data}, this,changeQuickRedirect,false,"cc9c25256a7c604e67c1ac935e11fd43",4611686018427387904L)) {
                		PatchProxy.accessDispatch(new Object[]{data}, this,changeQuickRedirect,false,"cc9c25256a7c604e67c1ac935e11fd43");
                		return;
                    }
                    Logger2.debug("%s request configs, %s", LOG_TAG, data);
                    // Without a "data" object the method returns before storing the time, so the
                    // request counts as not done.
                    JSONObject configJson = data.optJSONObject("data");
                    if (configJson == null) {
                        Logger2.info("%s request no configs", LOG_TAG);
                        return;
                    }

                    Iterator<Entry<String, ConfigHandler>> it = UserConfigService.getHandlers().entrySet().iterator();
                    while (it.hasNext()){
                    	Entry<String, ConfigHandler> entry = it.next();
                        if (entry.getValue() == null) {
                            Logger2.warn("%s request config, key=%s, handler null", LOG_TAG, entry.getKey());
                            continue;
                        }
                        // optJSONArray gives null both for a missing key and for a non-array
                        // value.
                        JSONArray config = configJson.optJSONArray(entry.getKey());
                        try {
                        	entry.getValue().handleConfig(config);
                        } catch (JSONException e) {
                            Logger2.warn("%s request config handle failed, key=%s, config=%s", LOG_TAG,
                                    entry.getKey(), config);
                        }
                    }


                    // Written only after all handlers have run, which marks today's request as
                    // done for this user.
                    EnvFilter.api().putLong(getRequestTimeKey(), System.currentTimeMillis());
                }

                @Override
                public void onFailure(int code, String msg) throws Exception {
                	if (PatchProxy.isSupport(new Object[]{code, msg}, this,changeQuickRedirect,false,"e106ff7662908a51e22bd14b2a1d9a1f",4611686018427387904L)) {
                		PatchProxy.accessDispatch(new Object[]{code, msg}, this,changeQuickRedirect,false,"e106ff7662908a51e22bd14b2a1d9a1f");
            		    return;
                    }
                    // No timestamp is stored, so the next requestConfigs call sends the request
                    // again.
                    Logger2.error("%s request error, code=%d, msg=%s", LOG_TAG, code, msg);
                }
            });
            HttpScheduler.getInstance().submit(request, 0L);
        } catch (JSONException e) {
            // A failure while building the body aborts the request without touching the timestamp.
            Logger2.exception(e, "%s request error, e", LOG_TAG);
        }
    }

    // Due when never requested or the last request is more than a day away
    private static boolean isRequestDue() {
        if (PatchProxy.isSupport(new Object[0], null,changeQuickRedirect,true,"caa9b6879f22fbc37ea24a0bba231838",4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null,changeQuickRedirect,true,"caa9b6879f22fbc37ea24a0bba231838");
        }
        long lastRequest = EnvFilter.api().getLong(buildRequestTimeKey(), 0);
        // If the last request was at T and now is T+23h, the difference of 82,800,000 ms is below
        // 86,400,000, so the request is not due. Math.abs also measures a stored time that lies in
        // the future by its distance.
        return lastRequest == 0 || (Math.abs(System.currentTimeMillis() - lastRequest) > 24*60*60*1000);
    }

    private static String buildRequestTimeKey() {
        if (PatchProxy.isSupport(new Object[0], null,changeQuickRedirect,true,"ee66dd6e71bfd199ed3d811ebd99348f",4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null,changeQuickRedirect,true,"ee66dd6e71bfd199ed3d811ebd99348f");
        }
        // Keyed by uid, so each user has a separate throttle; uid 42 gives
        // "USER_CONFIG_LAST_REQ_42".
        return String.format("%s_%s", "USER_CONFIG_LAST_REQ", EnvContext.getInstance().getUid());
    }
}
