/*
 * Singleton PageCheck that answers, for one render id, page name and check case, whether
 * MSCRenderPageConfig has the indefinite hover post fix enabled; check first lets a PatchProxy
 * dispatch supply the result when one is supported.
 */
package com.meituan.msc.mmpviews.view;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FirstRenderConfigCheck implements MSCRenderPageConfig.PageCheck {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created eagerly at class load; the class has no instance fields, so one shared object serves
     * every caller.
     */
    private static final FirstRenderConfigCheck instance = new FirstRenderConfigCheck();

    public static MSCRenderPageConfig.PageCheck getInstance() {
        return instance;
    }

    @Override
    public boolean check(int renderId, String pageName, String checkCase) {
        Object[] args = {new Integer(renderId), pageName, checkCase};
        ChangeQuickRedirect changeQuickRedirect = FirstRenderConfigCheck.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "f560dd19be04b28f0ef18a5976370698",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "f560dd19be04b28f0ef18a5976370698");
        }
        return MSCRenderPageConfig.isHoverIndefinitePostFixEnabled(renderId, pageName, checkCase);
    }
}
