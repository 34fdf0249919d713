/*
 * Runnable that calls update() on the ExcelPanelProxy it was built with, so a refresh of that
 * panel can be handed to anything that runs Runnables.
 */
package com.sankuai.mhotel.egg.mrn.component.roomlistpanel;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PanelUpdateTask implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held strongly for the task's lifetime; every run targets this proxy.
     */
    private final ExcelPanelProxy proxy;

    public PanelUpdateTask(ExcelPanelProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8fa9a8109e2ece9c5dbebe438130a49c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8fa9a8109e2ece9c5dbebe438130a49c");
            return;
        }
        proxy.update();
    }

}
