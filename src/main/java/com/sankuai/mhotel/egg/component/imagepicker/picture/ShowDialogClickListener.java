/*
 * Passes each click on the view it is attached to on to _lambda$showDialog$0$ImagePickBaseActivity
 * of the held ImagePickBaseActivity. The clicked view is handed through unchanged, and the
 * reference is held strongly.
 */
package com.sankuai.mhotel.egg.component.imagepicker.picture;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ShowDialogClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    private final ImagePickBaseActivity activity;

    public ShowDialogClickListener(final ImagePickBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        // When PatchProxy says a redirect exists for this method, accessDispatch handles the view
        // and the activity call below is skipped.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "67c7ed44b459845efe4f6c27d7147d7e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "67c7ed44b459845efe4f6c27d7147d7e");
            return;
        }
        activity._lambda$showDialog$0$ImagePickBaseActivity(view);
    }
}
