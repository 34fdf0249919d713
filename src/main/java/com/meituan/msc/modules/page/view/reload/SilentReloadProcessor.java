/*
 * Reloads a page the same way the base class does, with the same teardown, page rebuild and
 * ErrorReporter logs, but all three notification hooks are empty. No RenderProcessGoneCallback is
 * called and no reporter event is sent. The factory uses it when the renderer reports
 * isReloadSilent.
 */
package com.meituan.msc.modules.page.view.reload;

import com.meituan.msc.modules.page.view.PageViewWrapper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class SilentReloadProcessor extends ReloadProcessor {
    public static ChangeQuickRedirect changeQuickRedirect;

    public SilentReloadProcessor(PageViewWrapper pageViewWrapper) {
        super(pageViewWrapper);
        Object[] objArr = {pageViewWrapper};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e6bfe622d3ab3e62d5d832dee4acf7f5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e6bfe622d3ab3e62d5d832dee4acf7f5");
        }
    }

    @Override // com.meituan.msc.modules.page.view.reload.ReloadProcessor
    public void notifyReloadPage(HashMap<String, Object> reloadParams) {
    }

    @Override // com.meituan.msc.modules.page.view.reload.ReloadProcessor
    public void notifyReloadHandled() {
    }

    @Override // com.meituan.msc.modules.page.view.reload.ReloadProcessor
    public void notifyRenderProcessGone(Map<String, Object> reloadParams) {
    }
}
