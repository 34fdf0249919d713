/*
 * Builds a PageStep for a given layer by wrapping it in a PageStepImpl, unless a Robust patch
 * redirect set on the static field takes over the call.
 */
package com.meituan.android.common.weaver.impl;

import com.meituan.android.common.weaver.interfaces.diagnose.PageStep;
import com.meituan.android.common.weaver.interfaces.diagnose.PageStepFactory;
import com.meituan.android.common.weaver.interfaces.diagnose.PageStepLayer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PageStepFactoryImpl implements PageStepFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public PageStep create(PageStepLayer layer) {
        Object[] objArr = {layer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a patch for this method, the patched result is returned and the
        // default construction below is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c8e3c229250952e95cedfc508c65cc81", 4611686018427387904L)) {
            return (PageStep) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c8e3c229250952e95cedfc508c65cc81");
        }
        return new PageStepImpl(layer);
    }
}
