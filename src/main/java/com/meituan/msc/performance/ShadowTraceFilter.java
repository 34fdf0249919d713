/*
 * Stateless predicate that reports whether a frame is a shadow batch by casting the input to
 * StatFrame and delegating to RenderSpendTimeStatistic.isShadowBatch. Apart from the redirect hook
 * it has no fields, so the single instance built when the class loads can be shared by any number
 * of callers.
 */
package com.meituan.msc.performance;

import com.meituan.msc.common.support.java.util.function.Predicate;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ShadowTraceFilter implements Predicate {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final ShadowTraceFilter INSTANCE = new ShadowTraceFilter();
    public static Predicate getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean test(Object input) {

        Object[] o = {input};
        ChangeQuickRedirect changeQuickRedirect = ShadowTraceFilter.changeQuickRedirect;
        if (PatchProxy.isSupport(o, this, changeQuickRedirect, false, "43e506a527e59ed41d44a0a8e455c9a1", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(o, this, changeQuickRedirect, false, "43e506a527e59ed41d44a0a8e455c9a1");
        }

        return RenderSpendTimeStatistic.isShadowBatch((StatFrame) input);
    }
}
