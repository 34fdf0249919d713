/*
 * Installs, at most once, a router handler that watches page-jump intents. For target URIs
 * starting with either of two app prefixes, it starts prefetching that page's requests before the
 * page opens. A static timestamp shared by all jumps limits this to one prefetch per 200 ms
 * window. Whether or not a prefetch starts or fails, the handler always hands the intent on down
 * the chain, so navigation itself is never blocked.
 */
package com.sankuai.mhotel.egg.service.net.ahead;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.doraemon.sdk.utils.CommonUtils;
import com.sankuai.meituan.router.RouteRegistrar;
import com.sankuai.mhotel.egg.service.novacode.CodeLogHelper;

public class AdvanceRouteRegistry {

    /**
     * Guarded by the synchronized register method, so repeated calls add the handler only once.
     */
    private static boolean registered;
    /**
     * Epoch milliseconds of the last prefetch. It starts at 0, so the first matching jump always
     * passes the throttle.
     */
    private static long lastInterceptTime;

    public static synchronized void register() {
        if (registered) {
            return;
        }
        RouteRegistrar.registerRouteHandler(new PageJumpInterceptor());
        registered = true;
    }

    public static long setLastInterceptTime(long lastInterceptTime_) {
        lastInterceptTime = lastInterceptTime_;
        return lastInterceptTime_;
    }

    public static long getLastInterceptTime() {
        return lastInterceptTime;
    }

    public static class PageJumpInterceptor extends RouteRegistrar.ChainedRouteHandler {

        private PageJumpInterceptor() {
            super();
        }

        /**
         * Declares to the router the query-less URIs this handler is bound to: the default
         * mini-app page URL from CommonUtils and one fixed app URI.
         */
        @Override
        public String[] uriWithoutQueryFilter() {
            return new String[]{
                    CommonUtils.getDefaultMiniAppPageUrl(),
                    "imhotel://app.example/mrn"
            };
        }

        /**
         * Matches by prefix on the full URI string, query included. Null or empty input returns
         * false.
         */
        private boolean isAdvanceUrl(String urlString) {
            if(TextUtils.isEmpty(urlString)){
                return false;
            }

            if(urlString.startsWith("imhotel://app.example/doraemon")){
                return true;
            }

            if(urlString.startsWith("imhotel://app.example/mrn")){
                return true;
            }

            return false;
        }

        @Override
        public boolean processIntent(Context context, Intent intent, int requestCode, Bundle options) {
            try {
                Uri uri = intent.getData();
                // Throttle: only one prefetch per 200 ms
                if (uri != null && isAdvanceUrl(uri.toString()) &&
                        System.currentTimeMillis() - getLastInterceptTime() > 200) {
                    // The time is stored before prefetching, so a prefetch that throws still opens
                    // a new window. For jumps at 1000, 1150 and 1201 ms, the second is skipped and
                    // the third passes. A gap of exactly 200 ms is also skipped.
                    setLastInterceptTime(System.currentTimeMillis());
                    if (AheadRequestManager.isDebugEnabled()) {
                        AheadRequestManager.logDebug(uri + " 页面跳转拦截成功，请求前置 " + this);
                    }
                    AheadRequestDelegate.prefetchFromUri(context, uri, 1);
                }
            } catch (Exception e) {
                if (AheadRequestManager.isDebugEnabled()) {
                    e.printStackTrace();
                }
                // Exceptions are swallowed and logged under MC_ADVANCE_REQUEST_EXCEPTION so they
                // cannot stop the jump.
                CodeLogHelper
                        .logError("MC_ADVANCE_REQUEST_EXCEPTION", AheadRequestManager.stackTraceToString(e));
            }
            // Always delegates, returning whatever the rest of the chain decides.
            return super.processIntent(context, intent, requestCode, options);
        }
    }
}
