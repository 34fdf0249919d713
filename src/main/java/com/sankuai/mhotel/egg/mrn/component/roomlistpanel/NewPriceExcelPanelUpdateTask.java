/*
 * Runnable that calls update() on the NewPriceExcelPanelProxy it was built with, so a refresh of
 * the price panel can be handed to anything that runs Runnables.
 */
package com.sankuai.mhotel.egg.mrn.component.roomlistpanel;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class NewPriceExcelPanelUpdateTask implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fixed at construction; every run updates this same proxy.
     */
    private final NewPriceExcelPanelProxy proxy;

    public NewPriceExcelPanelUpdateTask(NewPriceExcelPanelProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8b81e47824ea67fdcaf15eaa48e9803d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8b81e47824ea67fdcaf15eaa48e9803d");
            return;
        }
        proxy.update();
    }

}
