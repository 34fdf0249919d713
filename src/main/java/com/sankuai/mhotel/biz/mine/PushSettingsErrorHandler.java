/*
 * Delivers a Throwable to the static PushSettingsActivity.onPushTimeConfigError. Because it has no
 * fields, one shared INSTANCE serves every caller, with a PatchProxy check ahead of the
 * delegation.
 */
package com.sankuai.mhotel.biz.mine;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class PushSettingsErrorHandler implements Action1
{
    public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * Created once in the static initializer. It holds no activity reference, unlike the
     * instance-bound actions in this package.
     */
    public static final Action1 INSTANCE;
    
    static {
        INSTANCE = (Action1)new PushSettingsErrorHandler();
    }
    
    @Override
    public void call(final Object value) {
        final Object[] array = { value };
        final ChangeQuickRedirect changeQuickRedirect = PushSettingsErrorHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(array, this, changeQuickRedirect, false, "1f741eefbad7e5a608c54085eb0a73a9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(array, this, changeQuickRedirect, false, "1f741eefbad7e5a608c54085eb0a73a9");
            return;
        }
        // Any value that is not a Throwable or null fails here with ClassCastException before
        // onPushTimeConfigError runs.
        PushSettingsActivity.onPushTimeConfigError((Throwable)value);
    }
}
