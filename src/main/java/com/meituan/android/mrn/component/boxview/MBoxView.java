/*
 * Abstract MBoxViewBase subclass that supplies no transformer: getTransformer returns null unless
 * a subclass overrides it.
 */
package com.meituan.android.mrn.component.boxview;

import android.content.Context;

import com.meituan.android.mrn.component.boxview.transformer.IBoxTransformer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class MBoxView extends MBoxViewBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    public MBoxView(Context context) {
        // Java requires super to run first, so an installed patch can only replace the rest of
        // this constructor, which here is empty.
        super(context);
        Object[] args = {context};
        ChangeQuickRedirect changeQuickRedirect = MBoxView.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "5397b1c8fa00960e169adf2482b0e18e",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "5397b1c8fa00960e169adf2482b0e18e");
            return;
        }
    }

    @Override
    public IBoxTransformer getTransformer() {
        return null;
    }

}
