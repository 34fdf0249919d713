/*
 * Forwards a view click to _lambda$onPermissionsDenied$0$TakePhotoActivity on the stored
 * TakePhotoActivity, passing the clicked view. The listener keeps a strong reference to that
 * activity until the listener itself is dropped.
 */
package com.sankuai.mhotel.egg.component.imagepicker.picture;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PermissionDeniedClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    private final TakePhotoActivity activity;

    public PermissionDeniedClickListener(final TakePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // When PatchProxy finds a redirect through changeQuickRedirect, that redirect gets the
        // view and the early return skips the activity call.
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "5e1f9c3ea825c9e300b9f9157df1f525", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "5e1f9c3ea825c9e300b9f9157df1f525");
            return;
        }
        activity._lambda$onPermissionsDenied$0$TakePhotoActivity(v);
    }
}
