/*
 * Maps the "countdown" tag name to its component: getTagName returns the tag string and
 * createComponent builds a new CountDownComponent on each call, unless a loaded Robust patch takes
 * over that method.
 */
package com.sankuai.waimai.mach.component.countdown;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.mach.ITagProcessor;
import com.sankuai.waimai.mach.component.base.BaseComponent;

public class CountDownTagProcessor implements ITagProcessor {
    /**
     * Read by createComponent for Robust patch dispatch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @NonNull
    @Override
    public String getTagName() {
        return "countdown";
    }

    @NonNull
    @Override
    public BaseComponent createComponent() {
        // Empty because createComponent takes no arguments to forward to a patch.
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Robust hot-patch dispatch: a loaded patch replaces this method's body
        return PatchProxy.isSupport(params, this, redirect, false, "ffde156207c5184641e91e1c43d2d937", 4611686018427387904L) ? (BaseComponent) PatchProxy.accessDispatch(params, this, redirect, false, "ffde156207c5184641e91e1c43d2d937") : new CountDownComponent();
    }
}
