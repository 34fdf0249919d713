/*
 * Hooks a BarChartView into the view tree's pre-draw callback, so the chart updates its layout
 * just before a draw pass and can cancel that pass.
 */
package com.sankuai.mhotel.egg.component.chart;

import android.view.ViewTreeObserver;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class BarChartPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final BarChartView chartView;

    public BarChartPreDrawListener(BarChartView chartView) {
        this.chartView = chartView;
    }

    @Override
    public boolean onPreDraw() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BarChartPreDrawListener.changeQuickRedirect;
        // When PatchProxy supports a replacement for this method, its result is returned and
        // updateLayout is not called.
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "b0561fe18b3f20439d25f9d6bb838478",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "b0561fe18b3f20439d25f9d6bb838478");
        }
        // Per the Android pre-draw contract, a false result here cancels the current draw pass.
        boolean hasValidLayout = chartView.updateLayout();
        return hasValidLayout;
    }
}
