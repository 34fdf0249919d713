/*
 * Picks the reload processor for a page view: null when there is no wrapper, SilentReloadProcessor
 * when the wrapper's renderer asks for silent reloads, and EventReloadProcessor otherwise.
 */
package com.meituan.msc.modules.page.view.reload;

import com.meituan.msc.modules.page.view.PageViewWrapper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ReloadProcessorFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static ReloadProcessor create(PageViewWrapper pageViewWrapper) {
        ChangeQuickRedirect obj = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{pageViewWrapper}, null, obj, true, "6aa6c313b9e66cc5a0f62703b175b46a", 4611686018427387904L)) {
            return (ReloadProcessor) PatchProxy.accessDispatch(new Object[]{pageViewWrapper}, null, obj, true, "6aa6c313b9e66cc5a0f62703b175b46a");
        } else if (pageViewWrapper == null) {
            return null;
        } else {
            // The choice is made once, from the renderer the wrapper holds at this moment.
            if (pageViewWrapper.getRenderer().isReloadSilent()) {
                return new SilentReloadProcessor(pageViewWrapper);
            }
            return new EventReloadProcessor(pageViewWrapper);
        }
    }
}
