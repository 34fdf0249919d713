/*
 * Holds one bar's count and label, both fixed at construction, plus a ratio that is set
 * separately.
 */
package com.sankuai.mhotel.egg.component.chart;

import com.meituan.robust.ChangeQuickRedirect;

public class BarChartItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int count;
    /**
     * Stays 0f until setRatio is called; nothing in this class derives it from count.
     */
    private float ratio;

    private String label;

    public BarChartItem(int count, String label) {
        this.count = count;
        this.label = label;
    }

    public int getCount() {
        return count;
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public String getLabel() {
        return label;
    }
}
