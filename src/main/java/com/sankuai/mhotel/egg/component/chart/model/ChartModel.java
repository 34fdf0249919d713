/*
 * Keeps an ordered list of labelled, coloured slices and a running total of their values, so each
 * slice's share is its value divided by that total. Callers fill the model with addEntry and empty
 * it with clear, the only methods that change total after construction. Reads go by index, and an
 * out-of-range index yields 0f, 0 or null instead of throwing.
 */
package com.sankuai.mhotel.egg.component.chart.model;

import android.support.annotation.ColorInt;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class ChartModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Sum of every added value, used as the denominator in getPercent.
     */
    private float total;

    private List<Slice> items;

    public ChartModel() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ChartModel.changeQuickRedirect;
        // When PatchProxy supports a replacement, the call is dispatched there and the field setup
        // below is skipped.
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "645299d7404a1e9a194a6957308defa9",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "645299d7404a1e9a194a6957308defa9");
            return;
        }
        total = 0;
        items = new ArrayList<>();
    }

    public int getItemCount() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ChartModel.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "0eff5e14aa06e0faf213d43044beb3b3",
                4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "0eff5e14aa06e0faf213d43044beb3b3");
        }
        return items.size();
    }

    public float getTotal() {
        return total;
    }

    public float getPercent(int index) {
        Object[] os = {new Integer(index)};
        ChangeQuickRedirect changeQuickRedirect = ChartModel.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "c21193ed562d1f52b0648436be68b26c",
                4611686018427387904L)) {
            return (Float) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "c21193ed562d1f52b0648436be68b26c");
        }
        // A negative or too-large index returns 0f rather than raising IndexOutOfBoundsException.
        if (index < 0 || index >= getItemCount()) return 0f;
        // Avoids dividing by zero: before any entry, after clear, or when values cancel out, such
        // as 5 and -5. Otherwise, for values 30 and 70 the total is 100 and getPercent(1) returns
        // 0.7.
        if (total == 0) return 0f;
        else return items.get(index).value / total;
    }

    @ColorInt
    public int getColor(int index) {
        Object[] os = {new Integer(index)};
        ChangeQuickRedirect changeQuickRedirect = ChartModel.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "3c38e19dc3ad9a501eb909398e305ec6",
                4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "3c38e19dc3ad9a501eb909398e305ec6");
        }
        // A bad index gives 0, which as a colour int is fully transparent.
        if (index < 0 || index >= getItemCount()) return 0;
        else return items.get(index).color;
    }

    public String getLabel(int index) {
        Object[] os = {new Integer(index)};
        ChangeQuickRedirect changeQuickRedirect = ChartModel.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "c8fbf90859e4cb1c1b6f93edff97fccf",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "c8fbf90859e4cb1c1b6f93edff97fccf");
        }
        // A bad index gives null, so callers drawing labels must handle a missing text.
        if (index < 0 || index >= getItemCount()) return null;
        else return items.get(index).label;
    }

    /**
     * Appends one slice and adds its value to the total.
     */
    public void addEntry(String label, float value, @ColorInt int color) {
        Slice slice = new Slice();
        slice.label = label;
        slice.value = value;
        slice.color = color;
        items.add(slice);
        // Values are not checked, so a negative value lowers the total and a NaN value makes every
        // later percent NaN.
        total += value;
    }

    /**
     * Removes every slice and resets the total.
     */
    public void clear() {
        items.clear();
        total = 0;
    }

    /**
     * Mutable holder with public fields. ChartModel creates instances only in addEntry and returns
     * field values rather than the slices themselves.
     */
    public static class Slice {
        public static ChangeQuickRedirect changeQuickRedirect;

        public float value;
        public String label;

        @ColorInt
        public int color;
    }
}
