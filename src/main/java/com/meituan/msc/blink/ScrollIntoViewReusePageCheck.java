/*
 * Presents MSCRenderPageConfig.isScrollIntoViewReuseDisabled as a PageCheck. check forwards its
 * three arguments and returns that answer, unless PatchProxy supplies a replacement, whose Boolean
 * result is unboxed and returned.
 */
package com.meituan.msc.blink;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ScrollIntoViewReusePageCheck implements MSCRenderPageConfig.PageCheck {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final ScrollIntoViewReusePageCheck INSTANCE = new ScrollIntoViewReusePageCheck();

    @Override // com.meituan.msc.config.MSCRenderPageConfig.PageCheck
    public boolean check(int i, String str, String str2) {
        Object[] objArr = {new Integer(i), str, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f83860ba7e4b316411dc7f7610fc8438", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f83860ba7e4b316411dc7f7610fc8438")).booleanValue();
        }
        // A true result here means reuse is reported as disabled, the opposite sense from the
        // Enabled checks beside this class.
        return MSCRenderPageConfig.isScrollIntoViewReuseDisabled(i, str, str2);
    }

    public static MSCRenderPageConfig.PageCheck getInstance() {
        return INSTANCE;
    }
}
