/*
 * Wires two Horn remote-config keys into the ahead-request code and provides a cache reset.
 * initHornConfigs first disables AheadUtils and stamps lastPreRequestTime. It then registers an
 * inline callback for the pre-request key, and HornCacheCallback.INSTANCE for the request-cache
 * key, which calls applyRequestHornConfig. Both paths store the new config text on
 * AheadRequestManager and call AheadUtils.refresh only when that text differs from what is stored;
 * a disabled push clears the stored text without refreshing. clearRequestCache empties
 * RequestCache and the AheadRequestManager caches, records the time and then refreshes.
 */
package com.sankuai.mhotel.egg.service.net.ahead;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.mrn.utils.UIThreadUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.egg.service.net.ahead.cache.RequestCache;

public class AheadHornConfigs {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static void initHornConfigs() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "13969b19f4e2e61e33537e6b3186e780", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "13969b19f4e2e61e33537e6b3186e780");
            return;
        }
        // AheadUtils is turned off and the current time recorded before any callback is
        // registered, so callbacks arriving afterwards start from this state.
        AheadUtils.setEnabled(false);
        AheadUtils.lastPreRequestTime = System.currentTimeMillis();

        // Debug mode is switched off for each key just before that key is registered.
        Horn.debug(MHotelApplication.getInstance(), "mhotel_prerequest_config", false);
        Horn.register("mhotel_prerequest_config", new HornCallback() {

            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(boolean b, String s) {
                if (PatchProxy.isSupport(new Object[]{new Byte(b ? (byte) 1 : (byte) 0), s}, this, changeQuickRedirect, false, "32f58c9d9e61f62cfb0f3f673dff7590", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(b ? (byte) 1 : (byte) 0), s}, this, changeQuickRedirect, false, "32f58c9d9e61f62cfb0f3f673dff7590");
                    return;
                }
                if (AheadRequestManager.isDebugEnabled()) {
                    AheadRequestManager.logDebugFormat("Horn onChanged \n enable: %b  \n config: %s", b, s);
                }
                // When enabled, PreRequestRunner.run is posted to the UI thread on every push,
                // even when the config text below turns out to be unchanged.
                if (b) {
                    UIThreadUtil.runOnUiThread(new Runnable() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1123398c1c9586832ee3686ca0fb3a50", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1123398c1c9586832ee3686ca0fb3a50");
                                return;
                            }
                            PreRequestRunner.run();
                        }
                    });
                    String origin = AheadRequestManager.getAheadConfig();
                    // Identical text skips setAheadConfig and AheadUtils.refresh, so repeated
                    // pushes of the same config do not trigger another refresh.
                    if (origin != null && origin.equals(s)) {
                        return;
                    }
                    AheadRequestManager.setAheadConfig(s);
                    AheadUtils.refresh();
                } else {
                    // A disabled push drops the stored config but does not call
                    // AheadUtils.refresh.
                    AheadRequestManager.setAheadConfig((String) null);
                }
            }
        });

        Horn.debug(MHotelApplication.getInstance(), "mhotel_request_cache_config", false);
        Horn.register("mhotel_request_cache_config", HornCacheCallback.INSTANCE);
    }

    /**
     * Applies the same compare-then-store rule to the request config. Equal text returns early,
     * new text is stored and triggers AheadUtils.refresh, and b false sets the config to null
     * without refreshing.
     */
    public final static void applyRequestHornConfig(boolean b, String s) {
        if (PatchProxy.isSupport(new Object[]{new Byte(b ? (byte) 1 : (byte) 0), s}, null, changeQuickRedirect, true, "f40e8028d6492f83c6ba8ab0f20c2f66", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(b ? (byte) 1 : (byte) 0), s}, null, changeQuickRedirect, true, "f40e8028d6492f83c6ba8ab0f20c2f66");
            return;
        }
        if (AheadRequestManager.isDebugEnabled()) {
            AheadRequestManager.logDebugFormat("req horn: %b, %s", b, s);
        }
        if (b) {
            String origin = AheadRequestManager.getRequestConfig();
            if (origin != null && origin.equals(s)) {
                return;
            }
            AheadRequestManager.setRequestConfig(s);
            AheadUtils.refresh();
        } else {
            AheadRequestManager.setRequestConfig((String) null);
        }
    }

    public static void clearRequestCache() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "0191d9fd512ddec1e809f83459484d22", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "0191d9fd512ddec1e809f83459484d22");
            return;
        }
        // The cache is emptied and lastCacheClearTime stamped before the manager caches are reset;
        // refresh runs last so it sees the cleared state.
        RequestCache.getInstance().clear();
        AheadUtils.lastCacheClearTime = System.currentTimeMillis();
        AheadRequestManager.resetCaches();
        AheadUtils.refresh();
    }

}
