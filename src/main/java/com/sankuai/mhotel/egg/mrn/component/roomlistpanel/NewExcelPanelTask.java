/*
 * Adapts a NewExcelPanelProxy to Runnable, so whatever receives this task can defer the layout
 * pass; each run calls measureAndLayout on the panel captured at construction.
 */
package com.sankuai.mhotel.egg.mrn.component.roomlistpanel;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class NewExcelPanelTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final NewExcelPanelProxy panel;

    public NewExcelPanelTask(NewExcelPanelProxy newExcelPanelProxy) {
        this.panel = newExcelPanelProxy;
    }

    @Override // java.lang.Runnable
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // PatchProxy is consulted first; when it reports a patch for this method, accessDispatch
        // runs instead and measureAndLayout is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "47d4c933ddc07efa40c9906d9b173ac5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "47d4c933ddc07efa40c9906d9b173ac5");
        } else {
            this.panel.measureAndLayout();
        }
    }
}
