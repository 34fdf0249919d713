/*
 * Error callback for a gallery save. Each emitted value is cast to Throwable and handed to a
 * static HotelBridgePerformer method, along with the dialog, result model and JS delegate captured
 * at construction.
 */
package com.sankuai.mhotel.egg.service.webs;

import android.app.Dialog;

import com.dianping.titans.js.IJSHandlerDelegate;
import com.dianping.titansmodel.BridgeResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class DialogErrorHandlerAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Dialog dialog;
    private final BridgeResult model;
    private final IJSHandlerDelegate delegate;

    /**
     * Stores the three collaborators as given; the constructor order (dialog, model, delegate)
     * matches the order of the static call below.
     */
    public DialogErrorHandlerAction(Dialog dialog, BridgeResult imgModel, IJSHandlerDelegate iJSHandlerDelegate){
        this.dialog = dialog;
        this.model = imgModel;
        this.delegate = iJSHandlerDelegate;
    }

    @Override
    public void call(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, "551462f2ef5314a66a925d1b46839a05", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, "551462f2ef5314a66a925d1b46839a05");
        } else {
            HotelBridgePerformer.onGallerySaveError(dialog, model, delegate, (Throwable)o);
        }
    }
}
