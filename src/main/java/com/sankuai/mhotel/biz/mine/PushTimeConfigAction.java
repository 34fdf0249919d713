/*
 * Hands each emitted PushTimeConfig to onPushTimeConfig on the PushSettingsActivity given at
 * construction. A PatchProxy check runs first and may take over the call.
 */
package com.sankuai.mhotel.biz.mine;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.mine.PushTimeConfig;

import rx.functions.Action1;

public final class PushTimeConfigAction implements Action1
{
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Final and assigned only in the constructor, so every value this action receives goes to the
     * same activity.
     */
    private final PushSettingsActivity activity;
    
    public PushTimeConfigAction(final PushSettingsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void call(final Object value) {
        final Object[] array = { value };
        final ChangeQuickRedirect changeQuickRedirect = PushTimeConfigAction.changeQuickRedirect;
        if (PatchProxy.isSupport(array, this, changeQuickRedirect, false, "c136b03b1bb7ba2c8dfcd65c53bf5ffa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(array, this, changeQuickRedirect, false, "c136b03b1bb7ba2c8dfcd65c53bf5ffa");
            return;
        }
        // A value of any type other than PushTimeConfig or null throws ClassCastException here. A
        // null passes through to onPushTimeConfig.
        this.activity.onPushTimeConfig((PushTimeConfig)value);
    }
}
