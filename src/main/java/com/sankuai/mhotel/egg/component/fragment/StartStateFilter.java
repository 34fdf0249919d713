/*
 * Stateless Func1 predicate that accepts a lifecycle event only when it is START, by delegating to
 * RxBaseFragment.isStart; takeFirstWhenStarted filters with it.
 */
package com.sankuai.mhotel.egg.component.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.trello.rxlifecycle.FragmentEvent;

import rx.functions.Func1;

public final class StartStateFilter implements Func1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared singleton; with no state, the same instance can filter any number of lifecycle
     * streams.
     */
    public static final Func1 START_FILTER = new StartStateFilter();

    @Override // rx.functions.Func1
    public Object call(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "99a5be5a8f0e1454903aa9f71dcd7780", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "99a5be5a8f0e1454903aa9f71dcd7780");
        }
        // Any value that is not a FragmentEvent makes this cast throw ClassCastException; a null
        // value passes the cast and is rejected.
        return RxBaseFragment.isStart((FragmentEvent) obj);
    }
}
