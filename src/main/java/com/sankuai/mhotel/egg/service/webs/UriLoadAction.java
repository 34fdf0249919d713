/*
 * Delivers a saved screenshot's Uri from an rx stream to the owning HotelBridgePerformer instance;
 * it is the success counterpart of ErrorHandlerAction.
 */
package com.sankuai.mhotel.egg.service.webs;

import android.app.Dialog;
import android.net.Uri;

import com.dianping.titans.js.IJSHandlerDelegate;
import com.dianping.titansmodel.BridgeResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

/**
 * Success callback for a screenshot save. Each emitted value goes to HotelBridgePerformer along with the
 * dialog, delegate and model captured at construction.
 */
public final class UriLoadAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A strong reference to the performer, held for as long as the subscription keeps this action.
     */
    private final HotelBridgePerformer owner;
    private final Dialog dialog;
    private final IJSHandlerDelegate delegate;
    private final BridgeResult model;

    public UriLoadAction(HotelBridgePerformer cacheHost, Dialog dialog, IJSHandlerDelegate iJSHandlerDelegate, BridgeResult imgModel){
        super();
        this.owner = cacheHost;
        this.dialog = dialog;
        this.delegate = iJSHandlerDelegate;
        this.model = imgModel;
    }

    @Override
    public void call(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, "e31f5fd9cb1a1e5be38ee82bbaf2f9d3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, "e31f5fd9cb1a1e5be38ee82bbaf2f9d3");
        } else {
            // Each value is cast to android.net.Uri, and any other type raises ClassCastException.
            // The arguments go in dialog, delegate, model order, while ErrorHandlerAction uses
            // dialog, model, delegate.
            owner.onScreenshotSaved(dialog, delegate, model, (Uri) o);
        }
    }
}
