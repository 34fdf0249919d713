/*
 * Holds a fixed width and height pair, which ScaleMatrixCalculator reads for both the view and the
 * video.
 */
package com.dianping.videoview.widget.scale;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VideoSize {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int height;
    private int width;

    /**
     * Values are stored unchecked, so zero or negative sizes pass through to the float divisions
     * in the matrix calculations.
     */
    public VideoSize(int width, int height) {
        Object[] objArr = {new Integer(width), new Integer(height)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f2fd453f8244534bf638eaa1f07a4c39", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f2fd453f8244534bf638eaa1f07a4c39");
            return;
        }
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }
}
