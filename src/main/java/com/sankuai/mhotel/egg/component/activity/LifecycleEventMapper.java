/*
 * An RxJava Func1 that casts each incoming value to an RxLifecycle ActivityEvent and returns
 * whatever RxBaseActivity's static helper produces for it, unless a loaded patch takes over the
 * call first.
 */
package com.sankuai.mhotel.egg.component.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func1;

public final class LifecycleEventMapper implements Func1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The class holds no per-instance state, so one shared instance can serve every stream that
     * needs this mapping.
     */
    public static final Func1 INSTANCE = new LifecycleEventMapper();

    @Override
    public Object call(Object param) {
        Object[] os = {param};
        ChangeQuickRedirect changeQuickRedirect = LifecycleEventMapper.changeQuickRedirect;
        // Robust hotfix hook: a loaded patch replaces this method body
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "8e0739f918c8c9b7719e46545ac1f129",
                4611686018427387904L)) {
            return (Object) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "8e0739f918c8c9b7719e46545ac1f129");
        }
        // A value that is not an ActivityEvent makes this cast throw ClassCastException, while
        // null passes the cast unchanged.
        return RxBaseActivity._lambda$null$0$RxBaseActivity((com.trello.rxlifecycle.ActivityEvent) param);
    }
}
