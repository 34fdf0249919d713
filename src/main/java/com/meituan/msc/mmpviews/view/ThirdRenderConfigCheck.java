/*
 * Singleton PageCheck that reports, per render id, page name and check case, whether
 * MSCRenderPageConfig enables the new hover trigger; check returns a PatchProxy dispatch result
 * instead when one is supported.
 */
package com.meituan.msc.mmpviews.view;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ThirdRenderConfigCheck implements MSCRenderPageConfig.PageCheck {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final ThirdRenderConfigCheck instance = new ThirdRenderConfigCheck();

    public static MSCRenderPageConfig.PageCheck getInstance() {
        return instance;
    }

    @Override
    public boolean check(int renderId, String pageName, String checkCase) {
        // The int is boxed because PatchProxy receives all arguments as one Object array; the
        // array is built on every call, patched or not.
        Object[] args = {new Integer(renderId), pageName, checkCase};
        ChangeQuickRedirect changeQuickRedirect = ThirdRenderConfigCheck.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "f20dbfc351f4d11e0364c3a46ebfc8d7",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "f20dbfc351f4d11e0364c3a46ebfc8d7");
        }
        return MSCRenderPageConfig.isNewHoverTriggerEnabled(renderId, pageName, checkCase);
    }
}
