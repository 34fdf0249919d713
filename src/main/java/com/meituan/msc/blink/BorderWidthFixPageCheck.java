/*
 * Exposes MSCRenderPageConfig.isBlinkBorderWidthFixEnabled through the PageCheck interface so it
 * can be handed around as an object. check forwards its three arguments unchanged and returns the
 * result, unless PatchProxy has a replacement registered, whose Boolean result is unboxed instead.
 */
package com.meituan.msc.blink;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class BorderWidthFixPageCheck implements MSCRenderPageConfig.PageCheck {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built eagerly at class load; the class holds no state, so getInstance hands out this one
     * object to all callers.
     */
    private static final BorderWidthFixPageCheck INSTANCE = new BorderWidthFixPageCheck();

    @Override // com.meituan.msc.config.MSCRenderPageConfig.PageCheck
    public boolean check(int i, String str, String str2) {
        Object[] objArr = {new Integer(i), str, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "73b2bee76c61c26451c29e5fce378f84", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "73b2bee76c61c26451c29e5fce378f84")).booleanValue();
        }
        return MSCRenderPageConfig.isBlinkBorderWidthFixEnabled(i, str, str2);
    }

    public static MSCRenderPageConfig.PageCheck getInstance() {
        return INSTANCE;
    }
}
