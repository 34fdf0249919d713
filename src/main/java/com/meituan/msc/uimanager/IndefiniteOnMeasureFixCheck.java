/*
 * Singleton page predicate that passes i, first and second unchanged to the matching
 * MSCRenderPageConfig check for indefinite on-measure handling and returns its answer.
 */
package com.meituan.msc.uimanager;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class IndefiniteOnMeasureFixCheck implements MSCRenderPageConfig.PageCheck {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final IndefiniteOnMeasureFixCheck INSTANCE = new IndefiniteOnMeasureFixCheck();

    public static MSCRenderPageConfig.PageCheck getInstance() {
        return INSTANCE;
    }

    @Override // com.meituan.msc.config.MSCRenderPageConfig.PageCheck
    public boolean check(int i, String first, String second) {
        Object[] args = {new Integer(i), first, second};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(args, this, redirect, false, "fe7624e420db584f1dd38dcfe7242bf8", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "fe7624e420db584f1dd38dcfe7242bf8")).booleanValue() : MSCRenderPageConfig.isIndefiniteOnMeasureFixEnabled(i, first, second);
    }
}
