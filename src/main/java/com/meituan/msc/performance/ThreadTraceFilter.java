/*
 * Stateless predicate that casts its input to StatFrame and returns
 * RenderSpendTimeStatistic.isStartFlag for it. getInstance returns one instance created at class
 * load, and because the class keeps no state, that instance behaves the same as any other.
 */
package com.meituan.msc.performance;

import com.meituan.msc.common.support.java.util.function.Predicate;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ThreadTraceFilter implements Predicate {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final ThreadTraceFilter INSTANCE = new ThreadTraceFilter();

    public static Predicate getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean test(Object input) {
        Object[] o = {input};
        ChangeQuickRedirect changeQuickRedirect = ThreadTraceFilter.changeQuickRedirect;
        if (PatchProxy.isSupport(o, this, changeQuickRedirect, false, "0a8ba2589206329af2d2c3e707defd6d", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(o, this, changeQuickRedirect, false, "0a8ba2589206329af2d2c3e707defd6d");
        }
        return RenderSpendTimeStatistic.isStartFlag((StatFrame) input);
    }
}
