/*
 * Passes each value to the static PushSettingsActivity.onResult as a Boolean. The handler keeps no
 * instance state, so one shared object covers all callers.
 */
package com.sankuai.mhotel.biz.mine;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class PushSettingsBooleanHandler implements Action1
{
    public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * Built once in the static initializer. Callers can reuse this object rather than create new
     * ones, since call reads no fields of its own.
     */
    public static final Action1 INSTANCE;
    
    static {
        INSTANCE = (Action1)new PushSettingsBooleanHandler();
    }
    
    @Override
    public void call(final Object value) {
        final Object[] array = { value };
        final ChangeQuickRedirect changeQuickRedirect = PushSettingsBooleanHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(array, this, changeQuickRedirect, false, "412c2c2980eb6610ce348097dfb76873", 4611686018427387904L)) {
            PatchProxy.accessDispatch(array, this, changeQuickRedirect, false, "412c2c2980eb6610ce348097dfb76873");
            return;
        }
        // A value that is neither a Boolean nor null throws ClassCastException here. A null passes
        // the cast and reaches onResult unchanged.
        PushSettingsActivity.onResult((Boolean)value);
    }
}
