package com.sankuai.mhotel.egg.service.webs;

import com.dianping.titans.js.IJSHandlerDelegate;
import com.dianping.titansmodel.e_2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

/**
 * Result callback for the image-exists check. It needs the CacheHost instance because
 * onImageExistsResult is called on the owner, not statically.
 */
public final class BooleanHandlerAction implements Action1{
    public static ChangeQuickRedirect changeQuickRedirect;
    private final CacheHost owner;
    private final IJSHandlerDelegate delegate;

    private final e_2 model;

    public BooleanHandlerAction(CacheHost cacheHost, IJSHandlerDelegate iJSHandlerDelegate, e_2 imgModel) {
        super();
        this.owner = cacheHost;
        this.delegate = iJSHandlerDelegate;
        this.model = imgModel;
    }

    @Override
    public void call(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, "5f5ba6aba45a3bae5c23d2dff6f5ce63", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, "5f5ba6aba45a3bae5c23d2dff6f5ce63");
        } else {
            // A null emission reaches the owner as a null Boolean, while a non-Boolean value
            // throws ClassCastException.
            owner.onImageExistsResult(delegate, model, (Boolean)o);
        }
    }
}
