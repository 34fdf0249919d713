/*
 * Makes MSCRenderPageConfig.isNewHoverTriggerEnabled available as a PageCheck. check forwards the
 * same three arguments and returns that answer, except when PatchProxy reports a replacement,
 * whose Boolean result is unboxed and returned instead.
 */
package com.meituan.msc.blink;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class NewHoverTriggerPageCheck implements MSCRenderPageConfig.PageCheck {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Only instance the class creates, built at class load; it holds no state and getInstance
     * returns it.
     */
    private static final NewHoverTriggerPageCheck INSTANCE = new NewHoverTriggerPageCheck();

    @Override // com.meituan.msc.config.MSCRenderPageConfig.PageCheck
    public boolean check(int i, String str, String str2) {
        Object[] objArr = {new Integer(i), str, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "816abc24bebdaba5a58eb14b9ee1d971", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "816abc24bebdaba5a58eb14b9ee1d971")).booleanValue();
        }
        return MSCRenderPageConfig.isNewHoverTriggerEnabled(i, str, str2);
    }

    public static MSCRenderPageConfig.PageCheck getInstance() {
        return INSTANCE;
    }
}
