/*
 * Concrete length filter for the feedback text box. The filter logic is in the activity's
 * LengthLimitFilter, and this subclass reacts to an over-long edit by calling the activity's
 * setErrorMsg.
 */
package com.meituan.virtualdoctor.display.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class VdFeedbackActivity$1 extends VdFeedbackActivity.LengthLimitFilter
{
    public static ChangeQuickRedirect changeQuickRedirect2;
    public final VdFeedbackActivity outer;

    public VdFeedbackActivity$1(VdFeedbackActivity activity, int limit)
    {
        activity.super(50);
        this.outer = activity;
    }

    @Override
    public final void onLengthExceeded()
    {
        // When PatchProxy reports a patch for this method, the patched body runs instead of
        // setErrorMsg.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "", 4611686018427387904L, new Class[0], Void.TYPE))
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "", new Class[0], Void.TYPE);
        else
            this.outer.setErrorMsg("");
    }
}
