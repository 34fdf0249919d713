/*
 * Decides whether a page's webview may have its body background color set, and produces the script
 * that sets it. canSetBackgroundColor requires three checks to pass, and getBackgroundColorScript
 * builds the script only when that method returns true. Otherwise it returns null, which callers
 * must handle.
 */
package com.meituan.msc.modules.page.render.webview;

import com.meituan.msc.common.config.MSCConfig;
import com.meituan.msc.modules.update.UpdateManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WebViewBackgroundColor {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * String.format pattern in which %s takes a CSS color value; the resulting JavaScript assigns
     * it to the document body's background.
     */
    public static String backgroundColorScript = "document.body.style.backgroundColor = '%s'";

    /**
     * The checks short-circuit in order: helper support, then the global config flag, then the
     * update manager's per-page check, so a false result skips the later calls.
     */
    public static boolean canSetBackgroundColor(UpdateManager updateManager, String pageName) {
        Object[] params = {updateManager, pageName};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Robust hotfix dispatch: a patched implementation takes over when present
        return PatchProxy.isSupport(params, null, redirect, true, "7c0df87ce869616d1a4d6fe9cb71faaf",
                4611686018427387904L) ?
                ((Boolean) PatchProxy.accessDispatch(params, null, redirect, true,
                        "7c0df87ce869616d1a4d6fe9cb71faaf")).booleanValue() :
                WebViewBackgroundHelper.isBackgroundColorSupported(updateManager,
                        pageName) && MSCConfig.isBackgroundColorEnabled() && updateManager.supportsBackgroundColor(
                        pageName);
    }

    /**
     * Goes through canSetBackgroundColor, including any patched version of it, so the script is
     * built only when every check allows it.
     */
    public static String getBackgroundColorScript(UpdateManager updateManager, String pageName) {
        Object[] params = {updateManager, pageName};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Robust hotfix dispatch: a patched implementation takes over when present
        return PatchProxy.isSupport(params, null, redirect, true, "504e4163788871b05e3472754ae15a67",
                4611686018427387904L) ?
                (String) PatchProxy.accessDispatch(params, null, redirect, true,
                        "504e4163788871b05e3472754ae15a67") :
                canSetBackgroundColor(updateManager, pageName) ?
                        WebViewBackgroundHelper.buildBackgroundColorScript(updateManager, pageName) :
                        null;
    }
}
