/*
 * Sends a click on a view to _lambda$onPermissionsDenied$0$ImagePreviewActivity of the
 * ImagePreviewActivity given at construction, along with the clicked view. Nothing is done here
 * beyond that one forward.
 */
package com.sankuai.mhotel.egg.component.imagepicker.picture;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PreviewPermissionClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final ImagePreviewActivity activity;

    public PreviewPermissionClickListener(final ImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // A redirect found by PatchProxy via changeQuickRedirect takes the click instead, so the
        // activity method runs only when no redirect applies.
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "4bf247a5bbb5d528b81e737b56bc2eb3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "4bf247a5bbb5d528b81e737b56bc2eb3");
            return;
        }
        activity._lambda$onPermissionsDenied$0$ImagePreviewActivity(v);
    }
}
