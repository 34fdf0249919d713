/*
 * Passes each emitted SmartHelpResponse to onSmartHelpResponse on the PushSettingsActivity bound
 * at construction. A PatchProxy check runs first and can take the call instead.
 */
package com.sankuai.mhotel.biz.mine;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.mine.SmartHelpResponse;

import rx.functions.Action1;

public final class SmartHelpResponseAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * Assigned once in the constructor, so this action always reports to a single activity.
     */
    private final PushSettingsActivity activity;
    
    public SmartHelpResponseAction(final PushSettingsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void call(final Object value) {
        final Object[] array = {value};
        final ChangeQuickRedirect changeQuickRedirect = SmartHelpResponseAction.changeQuickRedirect;
        // On a true isSupport result, accessDispatch handles the value and the return skips the
        // cast below.
        if (PatchProxy.isSupport(array, this, changeQuickRedirect, false, "40f0d89f96b1574994bc617ba0436cf5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(array, this, changeQuickRedirect, false, "40f0d89f96b1574994bc617ba0436cf5");
            return;
        }
        // A value of any other type throws ClassCastException. A null passes the cast and reaches
        // onSmartHelpResponse.
        this.activity.onSmartHelpResponse((SmartHelpResponse)value);
    }
}
