/*
 * Combiner for withLatestFrom that joins an emitted item with the current activity lifecycle event
 * into an android.util.Pair, with the item first and the event second.
 */
package com.sankuai.mhotel.egg.component.activity;

import android.util.Pair;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func2;

public final class LifecyclePairCreator implements Func2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * It holds no state, so this single shared instance serves every caller, such as
     * applyLifecycleAndFilter.
     */
    public static final Func2 PAIRER = new LifecyclePairCreator();

    @Override // rx.functions.Func2
    public Object call(Object obj, Object obj2) {
        Object[] objArr = {obj, obj2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "113a0dbfbebc877ba32234b02b897ca3", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "113a0dbfbebc877ba32234b02b897ca3");
        }
        // The cast throws ClassCastException unless the second argument is an ActivityEvent or
        // null.
        return new Pair(obj, (com.trello.rxlifecycle.ActivityEvent) obj2);
    }
}
