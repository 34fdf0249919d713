/*
 * Adapter that QosHornManager calls with Horn config results, created by
 * HornConfigCache.registerListener. It passes each result, unchanged, to the HornConfigCache it
 * was built with.
 */
package com.sankuai.meituan.player.vodlibrary.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtliveqos.common.HornListener;

final public class HornConfigListener implements HornListener {
    
    public static ChangeQuickRedirect changeQuickRedirect;
    private final HornConfigCache owner;
    public HornConfigListener(HornConfigCache owner) {
        this.owner = owner;
    }
    
    @Override
    public void onConfigReceived(boolean success, String config) {
        Object[] objArr = {success?(byte) 1:(byte) 0, config};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c1f54867e555bc5603bc6ef69b24cb61", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c1f54867e555bc5603bc6ef69b24cb61");
            return;
        }
        // The owner parses the payload and stores it, or drops its cached copy when success is
        // false.
        owner.onConfigReceived(success,config);
    }
}
