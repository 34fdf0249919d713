/*
 * Wraps an ExcelPanelProxy in a Runnable so its remeasureAndLayout pass can be queued and run
 * later; the panel is captured once at construction and every run acts on that same instance.
 */
package com.sankuai.mhotel.egg.mrn.component.roomlistpanel;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ExcelPanelTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final ExcelPanelProxy panel;

    public ExcelPanelTask(ExcelPanelProxy excelPanelProxy) {
        this.panel = excelPanelProxy;
    }

    @Override // java.lang.Runnable
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a patch for this method, accessDispatch runs it in place of the
        // remeasure call.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8fa9a8109e2ece9c5dbebe438130a49c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8fa9a8109e2ece9c5dbebe438130a49c");
        } else {
            this.panel.remeasureAndLayout();
        }
    }
}
