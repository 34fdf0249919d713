/*
 * Mutable tag holding a display label, an index and a total, set together by the constructor or
 * one at a time through setters; only index and total have getters.
 */
package com.meituan.msi.api.image;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ImageTag {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String label;//标签显示内容
    private int index;
    private int total;
    public ImageTag(int num, int total, String tag) {
        // If PatchProxy.isSupport reports a redirect for these arguments, the call goes through
        // accessDispatch and the constructor returns, leaving the fields at Java defaults.
        if (PatchProxy.isSupport(new Object[]{new Integer(num), new Integer(total), tag}, this, changeQuickRedirect, false, "4079da7fa80bcb58e2c0e4294d2ed205", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(num), new Integer(total), tag}, this, changeQuickRedirect, false, "4079da7fa80bcb58e2c0e4294d2ed205");
            return;
        }
        index = 0;
        this.total = 0;
        label = "";
        this.index = num;
        this.total = total;
        label = tag;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public int getTotal() {
        return total;
    }
}
