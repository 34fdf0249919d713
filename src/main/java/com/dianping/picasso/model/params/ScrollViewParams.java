/*
 * Converts a ScrollViewModel's content offsets into pixel ints: switchModel first runs the parent
 * update, then passes each non-null offset through dip2px with scaleInput.
 */
package com.dianping.picasso.model.params;

import com.dianping.picasso.model.ScrollViewModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ScrollViewParams extends PicassoModelParams<ScrollViewModel> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ScrollViewParams() {
        super();
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy.isSupport accepts the call, accessDispatch runs instead and the -1
        // defaults below are never assigned.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a706f30df4ff6e23f1eb0744a0309129", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a706f30df4ff6e23f1eb0744a0309129");
            return;
        }
        // A fresh instance reports -1 for any offset that no model has supplied.
        contentOffsetX = -1;
        contentOffsetY = -1;
    }

    public int contentOffsetX;

    public int contentOffsetY;

    @Override
    public void switchModel(ScrollViewModel model) {
        Object[] objArr = {model};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d2d86a66f66e112197b70513c487e59d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d2d86a66f66e112197b70513c487e59d");
            return;
        }
        super.switchModel(model);

        // A null offset keeps the stored value, so a model without offsets after one that had them
        // leaves the old pixel values in place, not -1.
        if (model.contentOffsetX != null) {
            this.contentOffsetX = dip2px(model.contentOffsetX.floatValue(), scaleInput);
        }

        if (model.contentOffsetY != null) {
            this.contentOffsetY = dip2px(model.contentOffsetY.floatValue(), scaleInput);
        }
    }
}
