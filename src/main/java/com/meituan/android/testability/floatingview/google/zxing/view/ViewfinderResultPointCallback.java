/*
 * Forwards each candidate point that the ZXing decoder reports through ResultPointCallback to the
 * ViewfinderView given at construction, which stores it and paints it as a dot on its next onDraw.
 * Each member first checks the Robust PatchProxy hook, and the normal body is skipped when a
 * redirect is present.
 */
package com.meituan.android.testability.floatingview.google.zxing.view;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ViewfinderResultPointCallback implements ResultPointCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    private ViewfinderView viewfinderView;

    public ViewfinderResultPointCallback(final ViewfinderView viewfinderView) {
        if (PatchProxy.isSupport(new Object[]{viewfinderView}, this, changeQuickRedirect, false, "115b12e40653a4606218ddf7e2bd01ab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{viewfinderView}, this, changeQuickRedirect, false, "115b12e40653a4606218ddf7e2bd01ab");
            return;
        }
        this.viewfinderView = viewfinderView;
    }

    @Override
    public void foundPossibleResultPoint(final ResultPoint point) {
        if (PatchProxy.isSupport(new Object[]{point}, this, changeQuickRedirect, false, "4f97a8e11dda9d7145ec75f66faa4141", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{point}, this, changeQuickRedirect, false, "4f97a8e11dda9d7145ec75f66faa4141");
            return;
        }
        // The view must have been passed non-null to the constructor, since it is dereferenced
        // here with no check.
        viewfinderView.addPossibleResultPoint(point);
    }
}
