/*
 * Passes errors to PushSettingsActivity.onSmartHelpError on the activity bound at construction. A
 * PatchProxy check runs first and may take the call instead.
 */
package com.sankuai.mhotel.biz.mine;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class PushSettingsErrorAction implements Action1
{
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Final and set by the constructor, so every error this instance receives goes to the same
     * activity.
     */
    private final PushSettingsActivity activity;
    
    public PushSettingsErrorAction(final PushSettingsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void call(final Object value) {
        final Object[] array = { value };
        final ChangeQuickRedirect changeQuickRedirect = PushSettingsErrorAction.changeQuickRedirect;
        if (PatchProxy.isSupport(array, this, changeQuickRedirect, false, "1e9a20cdd90f0c64788516879dcabac9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(array, this, changeQuickRedirect, false, "1e9a20cdd90f0c64788516879dcabac9");
            return;
        }
        // A value that is neither a Throwable nor null throws ClassCastException. A null reaches
        // onSmartHelpError as null.
        this.activity.onSmartHelpError((Throwable)value);
    }
}
