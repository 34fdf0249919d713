/*
 * Defers a layout pass for a NewPriceExcelPanelProxy: the task holds one panel, set at
 * construction, and each run asks that panel to measureAndLayout unless a patch takes over.
 */
package com.sankuai.mhotel.egg.mrn.component.roomlistpanel;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class NewPriceExcelPanelTask implements Runnable {
    /**
     * Shared by all instances; run hands it to PatchProxy, which decides from it whether a
     * replacement body applies.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final NewPriceExcelPanelProxy panel;

    public NewPriceExcelPanelTask(NewPriceExcelPanelProxy newPriceExcelPanelProxy) {
        this.panel = newPriceExcelPanelProxy;
    }

    @Override // java.lang.Runnable
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8b81e47824ea67fdcaf15eaa48e9803d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8b81e47824ea67fdcaf15eaa48e9803d");
        } else {
            this.panel.measureAndLayout();
        }
    }
}
