/*
 * Predicate for filter that lets only ActivityEvent.START through. resumeOrStartObservable uses it
 * to wait for the next start.
 */
package com.sankuai.mhotel.egg.component.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func1;

public final class StartStateFilter implements Func1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * It holds no state, so this single instance is shared by every caller.
     */
    public static final Func1 START_FILTER = new StartStateFilter();

    @Override // rx.functions.Func1
    public Object call(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8e0739f918c8c9b7719e46545ac1f129", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8e0739f918c8c9b7719e46545ac1f129");
        }
        // The result is a boxed Boolean. A null argument maps to false, while anything other than
        // an ActivityEvent throws ClassCastException.
        return RxBaseActivity.isStartEvent((com.trello.rxlifecycle.ActivityEvent) obj);
    }
}
