/*
 * Forwards a Throwable to the static PushSettingsActivity.onResultError through a single shared
 * INSTANCE. No per-instance state is involved, and a PatchProxy check may divert the call.
 */
package com.sankuai.mhotel.biz.mine;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class PushSettingsErrorLogger implements Action1
{
    public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * One object is built once in the static initializer. Because call reads no fields, sharing it
     * across callers is harmless.
     */
    public static final Action1 INSTANCE;
    
    static {
        INSTANCE = (Action1)new PushSettingsErrorLogger();
    }
    
    @Override
    public void call(final Object value) {
        final Object[] array = { value };
        final ChangeQuickRedirect changeQuickRedirect = PushSettingsErrorLogger.changeQuickRedirect;
        if (PatchProxy.isSupport(array, this, changeQuickRedirect, false, "a6b5d561d25c9fa3337d787c8d1a74a7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(array, this, changeQuickRedirect, false, "a6b5d561d25c9fa3337d787c8d1a74a7");
            return;
        }
        // The cast needs a Throwable or null. Any other type throws ClassCastException instead of
        // reaching onResultError.
        PushSettingsActivity.onResultError((Throwable)value);
    }
}
