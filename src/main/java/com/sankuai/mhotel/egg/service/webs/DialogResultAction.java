/*
 * Adapts an rx success callback to a static gallery-save handler; it holds no HotelBridgePerformer
 * instance.
 */
package com.sankuai.mhotel.egg.service.webs;

import android.app.Dialog;

import com.dianping.titans.js.IJSHandlerDelegate;
import com.dianping.titansmodel.BridgeResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

/**
 * Success callback for a gallery save, routed to a static HotelBridgePerformer method with the captured
 * dialog, delegate and model.
 */
public final class DialogResultAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Dialog dialog;
    private final IJSHandlerDelegate delegate;
    private final BridgeResult model;

    /**
     * Captures the dialog, JS delegate and result model once; the same three are reused for every
     * emission.
     */
    public DialogResultAction(Dialog dialog, IJSHandlerDelegate iJSHandlerDelegate, BridgeResult imgModel){
        super();
        this.dialog = dialog;
        this.delegate = iJSHandlerDelegate;
        this.model = imgModel;
    }

    @Override
    public void call(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, "11e1d8afe4f460da42dc0f6e06db972e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, "11e1d8afe4f460da42dc0f6e06db972e");
        } else {
            // The emitted value is passed uncast, so any type reaches onGallerySaved. The argument
            // order is dialog, delegate, model, unlike DialogErrorHandlerAction, which passes
            // dialog, model, delegate.
            HotelBridgePerformer.onGallerySaved(dialog, delegate, model, o);
        }
    }
}
