/*
 * Singleton page predicate that passes i, first and second unchanged to the matching
 * MSCRenderPageConfig check for custom-list image reuse and returns its answer.
 */
package com.meituan.msc.uimanager;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CustomListImageReuseFixCheck implements MSCRenderPageConfig.PageCheck {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final CustomListImageReuseFixCheck INSTANCE = new CustomListImageReuseFixCheck();

    public static MSCRenderPageConfig.PageCheck getInstance() {
        return INSTANCE;
    }

    @Override // com.meituan.msc.config.MSCRenderPageConfig.PageCheck
    public boolean check(int i, String first, String second) {
        Object[] args = {new Integer(i), first, second};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(args, this, redirect, false, "cc1b4958d0ec19c483375ccf2d19a008", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "cc1b4958d0ec19c483375ccf2d19a008")).booleanValue() : MSCRenderPageConfig.isCustomListImageReuseFixEnabled(i, first, second);
    }
}
