/*
 * Holds the slices of a pie chart as an ordered list of entries with a running total, and answers
 * questions about them by index: how many there are, each one's share of the total, and its color
 * and label. Every index accessor checks bounds first and returns a neutral value (0 or null)
 * instead of throwing.
 */
package com.sankuai.mhotel.egg.component.chart.model;

import android.support.annotation.ColorInt;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class PieChartModel {
    /**
     * Hook that PatchProxy.isSupport reads at the start of each guarded method; when it reports a
     * replacement, the result of accessDispatch is returned and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Slices in drawing order; the index passed to every accessor is a position in this list.
     */
    private List<Entry> entries;
    /**
     * Denominator for getPercent; it starts at 0.
     */
    private float total;

    public PieChartModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "645299d7404a1e9a194a6957308defa9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "645299d7404a1e9a194a6957308defa9");
            return;
        }
        this.total = 0.0f;
        this.entries = new ArrayList();
    }

    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0eff5e14aa06e0faf213d43044beb3b3", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0eff5e14aa06e0faf213d43044beb3b3")).intValue();
        }
        return this.entries.size();
    }

    public float getTotal() {
        return this.total;
    }

    /**
     * Gives the slice's fraction of total, so a value of 30 with a total of 120 gives 0.25; an
     * index outside the list gives 0.
     */
    public float getPercent(int i) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, "c21193ed562d1f52b0648436be68b26c", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, "c21193ed562d1f52b0648436be68b26c")).floatValue();
        } else if (i < 0 || i >= getCount()) {
            return 0.0f;
        } else {
            // With a zero total the float division would give NaN or Infinity, so 0 is returned
            // instead.
            if (this.total == 0.0f) {
                return 0.0f;
            }
            return this.entries.get(i).value / this.total;
        }
    }

    /**
     * An index outside the list gives 0, which as a color int is fully transparent black.
     */
    @ColorInt
    public int getColor(int i) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, "3c38e19dc3ad9a501eb909398e305ec6", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, "3c38e19dc3ad9a501eb909398e305ec6")).intValue();
        } else if (i < 0 || i >= getCount()) {
            return 0;
        } else {
            return this.entries.get(i).color;
        }
    }

    /**
     * An index outside the list gives null, so callers must handle a missing label.
     */
    public String getLabel(int i) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, "c8fbf90859e4cb1c1b6f93edff97fccf", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, "c8fbf90859e4cb1c1b6f93edff97fccf");
        } else if (i < 0 || i >= getCount()) {
            return null;
        } else {
            return this.entries.get(i).label;
        }
    }

    /**
     * One slice: its fill color as an ARGB int, its text and its raw value, which getPercent
     * divides by total.
     */
    public static class Entry {
        public static ChangeQuickRedirect changeQuickRedirect;
        @ColorInt
        public int color;
        public String label;
        public float value;
    }
}
