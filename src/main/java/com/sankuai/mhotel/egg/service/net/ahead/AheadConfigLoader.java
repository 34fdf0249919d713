/*
 * Subscribes the pre-request module to two remote Horn configuration keys and keeps the configs
 * stored in AheadRequestManager in step with them. init must run first. It turns debug logging
 * off, stamps launchTime, then registers one callback per key. Each callback stores a changed
 * config and calls resetCaches, or stores null when its key is disabled. The prerequest key also
 * schedules AdvanceRouteRegistry.register on the UI thread. reset is a separate entry point that
 * drops in-memory cached responses, stamps homeAppearTime and reports before resetting caches.
 */
package com.sankuai.mhotel.egg.service.net.ahead;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.mrn.utils.UIThreadUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.egg.service.net.ahead.cache.AheadCacheManager;

public class AheadConfigLoader {
    /**
     * Redirect holder read by the PatchProxy guard at the top of every method here: when isSupport
     * is true, accessDispatch handles the call and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 初始化预请求Horn配置
     */
    public static void init() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "13969b19f4e2e61e33537e6b3186e780", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "13969b19f4e2e61e33537e6b3186e780");
            return;
        }
        // Debug logging is forced off before either key registers, so the Horn callbacks below log
        // only if debug is switched on later.
        AheadRequestManager.setDebugEnabled(false);
        AheadRequestManager.launchTime = System.currentTimeMillis();
        Horn.debug(MHotelApplication.getInstance(), "mhotel_prerequest_config", false);
        Horn.register("mhotel_prerequest_config", new HornCallback() {
            @Override
            public void onChanged(boolean enable, String config) {
                if (PatchProxy.isSupport(new Object[]{Byte.valueOf(enable ? (byte) 1 : (byte) 0), config}, this, changeQuickRedirect, false, "32f58c9d9e61f62cfb0f3f673dff7590", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{Byte.valueOf(enable ? (byte) 1 : (byte) 0), config}, this, changeQuickRedirect, false, "32f58c9d9e61f62cfb0f3f673dff7590");
                    return;
                }
                if (AheadRequestManager.isDebugEnabled()) {
                    AheadRequestManager.logDebugFormat("Horn onChanged \n enable: %b  \n config: %s", enable, config);
                }
                if (enable) {
                    // Route registration is posted to the UI thread on every enabled callback,
                    // before the equality check, so it runs even when the config text has not
                    // changed.
                    UIThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1123398c1c9586832ee3686ca0fb3a50", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1123398c1c9586832ee3686ca0fb3a50");
                                return;
                            }
                            AdvanceRouteRegistry.register();
                        }
                    });
                    String mreqConfig = AheadRequestManager.getAheadConfig();
                    // Identical text leaves the stored config and the caches untouched; receiving
                    // the same string twice resets caches only the first time.
                    if (mreqConfig != null && mreqConfig.equals(config)) {
                        return;
                    }

                    // A changed or first-time config is stored first, and the caches are reset
                    // after it.
                    AheadRequestManager.setAheadConfig(config);
                    AheadRequestManager.resetCaches();
                } else {
                    // Disabling sets the stored config to null without resetting caches, so a
                    // later enable with any text counts as changed.
                    AheadRequestManager.setAheadConfig((String) null);
                }
            }
        });


        Horn.debug(MHotelApplication.getInstance(), "mhotel_request_cache_config", false);
        // The request cache key gets the same compare, store and reset logic through
        // applyRequestHornConfig, but no UI-thread route registration.
        Horn.register("mhotel_request_cache_config", AheadConfigLoader::applyRequestHornConfig);
    }

    /**
     * Horn callback for the request cache key, also callable directly: equal text is ignored,
     * different text replaces the value returned by getRequestConfig and resets caches, and a
     * disabled key sets it to null.
     */
    public static final void applyRequestHornConfig(boolean enable, String config) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(enable ? (byte) 1 : (byte) 0), config}, null, changeQuickRedirect, true, "f40e8028d6492f83c6ba8ab0f20c2f66", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(enable ? (byte) 1 : (byte) 0), config}, null, changeQuickRedirect, true, "f40e8028d6492f83c6ba8ab0f20c2f66");
            return;
        }
        if (AheadRequestManager.isDebugEnabled()) {
            AheadRequestManager.logDebugFormat("req horn: %b, %s", enable, config);
        }
        if (enable) {
            String localConfig = AheadRequestManager.getRequestConfig();
            if (localConfig != null && localConfig.equals(config)) {
                return;
            }
            AheadRequestManager.setRequestConfig(config);
            AheadRequestManager.resetCaches();
        } else {
            AheadRequestManager.setRequestConfig((String) null);
        }
    }

    public static void reset() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "0191d9fd512ddec1e809f83459484d22", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "0191d9fd512ddec1e809f83459484d22");
            return;
        }
        // In-memory AheadCacheManager entries are dropped first, then homeAppearTime is stamped
        // before reportPreRequestSave runs, and caches are reset last.
        AheadCacheManager.clearAndNotify().clearMemory();
        AheadRequestManager.homeAppearTime = System.currentTimeMillis();
        AheadRequestManager.reportPreRequestSave();
        AheadRequestManager.resetCaches();
    }

}
