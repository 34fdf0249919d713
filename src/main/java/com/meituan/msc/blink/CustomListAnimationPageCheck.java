/*
 * Wraps MSCRenderPageConfig.isBlinkCustomListAnimationEnabled in the PageCheck interface. check
 * passes the int and both strings straight through and returns that answer, or, when PatchProxy
 * finds a registered replacement, unboxes and returns the replacement's Boolean result.
 */
package com.meituan.msc.blink;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CustomListAnimationPageCheck implements MSCRenderPageConfig.PageCheck {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stateless shared instance created when the class loads; getInstance returns it rather than a
     * new object.
     */
    private static final CustomListAnimationPageCheck INSTANCE = new CustomListAnimationPageCheck();

    @Override // com.meituan.msc.config.MSCRenderPageConfig.PageCheck
    public boolean check(int i, String str, String str2) {
        Object[] objArr = {new Integer(i), str, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1d808ae511d04159cecef9610662d60c", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1d808ae511d04159cecef9610662d60c")).booleanValue();
        }
        return MSCRenderPageConfig.isBlinkCustomListAnimationEnabled(i, str, str2);
    }

    public static MSCRenderPageConfig.PageCheck getInstance() {
        return INSTANCE;
    }
}
