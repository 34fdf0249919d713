/*
 * Singleton PageCheck that reports, per render id, page name and check case, whether
 * MSCRenderPageConfig marks the hover double-check fix as disabled; check returns a PatchProxy
 * dispatch result instead when one is supported.
 */
package com.meituan.msc.mmpviews.view;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SecondRenderConfigCheck implements MSCRenderPageConfig.PageCheck {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final SecondRenderConfigCheck instance = new SecondRenderConfigCheck();

    public static MSCRenderPageConfig.PageCheck getInstance() {
        return instance;
    }

    @Override
    public boolean check(int renderId, String pageName, String checkCase) {
        Object[] args = {new Integer(renderId), pageName, checkCase};
        ChangeQuickRedirect changeQuickRedirect = SecondRenderConfigCheck.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "7aaf7f2ba4ce96ab8c651b0b27f13b1d",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "7aaf7f2ba4ce96ab8c651b0b27f13b1d");
        }
        // Note the sense: true here means the fix is turned off, the opposite polarity of the
        // sibling checks that report a feature as enabled.
        return MSCRenderPageConfig.isHoverDoubleCheckFixDisabled(renderId, pageName, checkCase);
    }
}
