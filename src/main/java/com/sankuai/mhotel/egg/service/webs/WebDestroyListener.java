package com.sankuai.mhotel.egg.service.webs;

import com.dianping.titans.js.IJSHandlerDelegate;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Destroy callback for the JS handler delegate. It keeps the HotelBridgePerformer only so that location
 * loading stops when the delegate is torn down.
 */
public final class WebDestroyListener implements IJSHandlerDelegate.OnDestroyListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final HotelBridgePerformer owner;

    public WebDestroyListener(HotelBridgePerformer cacheHost){
        super();
        this.owner = cacheHost;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "140aadc07e4a459a80e00e37e7ce4a90", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "140aadc07e4a459a80e00e37e7ce4a90");
        } else {
            owner.stopLocationLoading();
        }
    }
}
