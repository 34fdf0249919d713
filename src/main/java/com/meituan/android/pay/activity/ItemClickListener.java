/*
 * Connects a view click to PayActivity.handleGuideClick, passing the activity and the
 * NoPasswordGuide captured at creation along with the clicked view.
 */
package com.meituan.android.pay.activity;

import android.view.View;

import com.meituan.android.pay.model.bean.NoPasswordGuide;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ItemClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final PayActivity activity;
    /**
     * The guide object given at creation; this class never reads it and only forwards it.
     */
    private final NoPasswordGuide payMethod;

    public ItemClickListener(PayActivity activity, NoPasswordGuide payMethod) {
        this.activity = activity;
        this.payMethod = payMethod;
    }

    /**
     * Equivalent to calling the constructor unless a PatchProxy patch is registered, whose result
     * is returned instead.
     */
    public static View.OnClickListener create(PayActivity activity, NoPasswordGuide payMethod) {
        if (PatchProxy.isSupport(new Object[]{activity, payMethod}, null, changeQuickRedirect, true, "e4f5dad6cfa8954e1467728784932aad", 4611686018427387904L))
            return (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{activity, payMethod}, null, changeQuickRedirect, true, "e4f5dad6cfa8954e1467728784932aad");
        return new ItemClickListener(activity, payMethod);
    }

    @Override
    public void onClick(View view) {
        // A registered patch takes over the click completely, and the forwarding below does not
        // run.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "50eab00642a2b7a8fb3d58d6951b28a6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "50eab00642a2b7a8fb3d58d6951b28a6");
            return;
        } else {
            PayActivity.handleGuideClick(activity, payMethod, view);
            return;
        }
    }
}
