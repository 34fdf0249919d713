/*
 * Turns an rx error emission into a call to HotelBridgePerformer's static image-check failure
 * handler, passing the captured result model and JS delegate.
 */
package com.sankuai.mhotel.egg.service.webs;

import com.dianping.titans.js.IJSHandlerDelegate;
import com.dianping.titansmodel.BridgeResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

/**
 * Error callback for the image check. It holds no HotelBridgePerformer because onCheckImageError is static.
 */
public final class ModelErrorAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final BridgeResult model;
    private final IJSHandlerDelegate delegate;

    /**
     * Both references are stored as given; the same model and delegate are reused for each failure
     * emitted.
     */
    public ModelErrorAction( BridgeResult imgModel, IJSHandlerDelegate iJSHandlerDelegate){
        super();
        this.model = imgModel;
        this.delegate = iJSHandlerDelegate;
    }

    @Override
    public void call(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, "62902fb02cbb11c4afe0e62a8ede5c47", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, "62902fb02cbb11c4afe0e62a8ede5c47");
        } else {
            // The emitted value must be a Throwable; any other type fails the cast with
            // ClassCastException.
            HotelBridgePerformer.onCheckImageError(model, delegate, (Throwable) o);
        }
    }
}
