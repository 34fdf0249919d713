/*
 * Adapts an rx Action1 to HotelBridgePerformer: each emitted value is cast to Boolean and handed
 * to the owner's image-exists handler, together with the delegate and result model fixed at
 * construction.
 */
package com.sankuai.mhotel.egg.service.webs;

import com.dianping.titans.js.IJSHandlerDelegate;
import com.dianping.titansmodel.BridgeResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

/**
 * Result callback for the image-exists check. It needs the HotelBridgePerformer instance because
 * onImageExistsResult is called on the owner, not statically.
 */
public final class BooleanHandlerAction implements Action1{
    public static ChangeQuickRedirect changeQuickRedirect;
    private final HotelBridgePerformer owner;
    private final IJSHandlerDelegate delegate;

    private final BridgeResult model;

    public BooleanHandlerAction(HotelBridgePerformer cacheHost, IJSHandlerDelegate iJSHandlerDelegate, BridgeResult imgModel) {
        super();
        this.owner = cacheHost;
        this.delegate = iJSHandlerDelegate;
        this.model = imgModel;
    }

    @Override
    public void call(Object o) {
        // When PatchProxy reports a redirect registered in the shared static changeQuickRedirect,
        // the call goes there and the owner is not reached.
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, "5f5ba6aba45a3bae5c23d2dff6f5ce63", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, "5f5ba6aba45a3bae5c23d2dff6f5ce63");
        } else {
            // A value that is not a Boolean fails the cast with ClassCastException before the
            // owner is called.
            owner.onImageExistsResult(delegate, model, (Boolean)o);
        }
    }
}
