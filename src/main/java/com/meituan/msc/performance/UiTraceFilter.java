/*
 * Stateless predicate that casts its input to StatFrame and returns
 * RenderSpendTimeStatistic.isFirstFlag for it; input of any other type throws ClassCastException.
 * getInstance hands out one instance built at class load, which callers can share because the
 * object carries no state.
 */
package com.meituan.msc.performance;

import com.meituan.msc.common.support.java.util.function.Predicate;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class UiTraceFilter implements Predicate {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final UiTraceFilter INSTANCE = new UiTraceFilter();

    public static Predicate getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean test(Object input) {
        Object[] o = {input};
        ChangeQuickRedirect changeQuickRedirect = UiTraceFilter.changeQuickRedirect;
        if (PatchProxy.isSupport(o, this, changeQuickRedirect, false, "45469def9595fa714937bd0f5e887e59", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(o, this, changeQuickRedirect, false, "45469def9595fa714937bd0f5e887e59");
        }
        return RenderSpendTimeStatistic.isFirstFlag((StatFrame) input);
    }
}
