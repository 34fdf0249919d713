/*
 * Routes a failed screenshot save from an rx stream to the owning HotelBridgePerformer instance.
 * Unlike the static gallery callbacks, it therefore needs the owner reference.
 */
package com.sankuai.mhotel.egg.service.webs;

import android.app.Dialog;

import com.dianping.titans.js.IJSHandlerDelegate;
import com.dianping.titansmodel.BridgeResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

/**
 * Error callback for a screenshot save. It passes the failure to HotelBridgePerformer with the same captured
 * dialog, model and delegate, in that argument order.
 */
public final class ErrorHandlerAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A strong reference, so the performer stays reachable for as long as a subscription keeps
     * this action.
     */
    private final HotelBridgePerformer owner;
    private final Dialog dialog;
    private final BridgeResult model;
    private final IJSHandlerDelegate delegate;

    /**
     * The owner is dereferenced on every normal call, so passing null leads to a
     * NullPointerException at the first emission.
     */
    public ErrorHandlerAction(HotelBridgePerformer cacheHost, Dialog dialog, BridgeResult imgModel, IJSHandlerDelegate iJSHandlerDelegate){
        super();
        this.owner = cacheHost;
        this.dialog = dialog;
        this.model = imgModel;
        this.delegate = iJSHandlerDelegate;
    }

    @Override
    public void call(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, "94ec6eb0e1ee9447bff9b1382641b851", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, "94ec6eb0e1ee9447bff9b1382641b851");
        } else {
            // Each emitted value is cast to Throwable; any other type raises ClassCastException
            // before the owner sees it.
            owner.onScreenshotSaveError(dialog, model, delegate, (Throwable) o);
        }
    }
}
