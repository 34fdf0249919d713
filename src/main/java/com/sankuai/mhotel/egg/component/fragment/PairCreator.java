/*
 * Stateless Func2 that joins two values into an android Pair, with the first value unchanged and
 * the second cast to FragmentEvent.
 */
package com.sankuai.mhotel.egg.component.fragment;

import android.util.Pair;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.trello.rxlifecycle.FragmentEvent;

import rx.functions.Func2;

public final class PairCreator implements Func2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared singleton; holding no state, one instance can serve every stream that needs an item
     * paired with a lifecycle event.
     */
    public static final Func2 PAIR_CREATOR = new PairCreator();

    @Override // rx.functions.Func2
    public Object call(Object obj, Object obj2) {
        Object[] objArr = {obj, obj2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f69924d1f236ffc858321a52e74d6d5e", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f69924d1f236ffc858321a52e74d6d5e");
        }
        // Example: item "x" with the latest event RESUME yields Pair("x", RESUME); a second value
        // that is not a FragmentEvent throws ClassCastException.
        return new Pair(obj, (FragmentEvent) obj2);
    }
}
