/*
 * Runnable that calls update() on the NewExcelPanelProxy it was built with, so a refresh of that
 * panel can be handed to anything that runs Runnables.
 */
package com.sankuai.mhotel.egg.mrn.component.roomlistpanel;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class NewExcelPanelUpdateTask implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held strongly for the task's lifetime, so the proxy stays reachable while the task is
     * queued.
     */
    private final NewExcelPanelProxy proxy;

    public NewExcelPanelUpdateTask(NewExcelPanelProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "47d4c933ddc07efa40c9906d9b173ac5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "47d4c933ddc07efa40c9906d9b173ac5");
            return;
        }
        proxy.update();
    }

}
