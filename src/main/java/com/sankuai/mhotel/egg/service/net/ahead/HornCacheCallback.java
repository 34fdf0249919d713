/*
 * Shared Horn callback for the request-cache config key, registered by
 * AheadHornConfigs.initHornConfigs. Each change notification is forwarded unchanged to
 * AheadHornConfigs.applyRequestHornConfig, which holds the compare, store and refresh logic.
 */
package com.sankuai.mhotel.egg.service.net.ahead;

import com.meituan.android.common.horn.HornCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class HornCacheCallback implements HornCallback {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The class keeps no state, so this one object serves every registration.
     */
    public final static HornCallback INSTANCE = new HornCacheCallback();

    @Override
    public void onChanged(boolean enable, String config) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0), config}, this, changeQuickRedirect, false, "a2964c150794465451b32d2e04811328", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0), config}, this, changeQuickRedirect, false, "a2964c150794465451b32d2e04811328");
            return;
        }
        AheadHornConfigs.applyRequestHornConfig(enable, config);
    }
}
