/*
 * Picks a camera size. The list is sorted by ascending width, then the narrowest size wider than
 * preferredMinWidth whose width/height is within 0.2 of 1.33 is chosen, or else the widest size.
 * Sorting compares width only; height matters only in the ratio test.
 */
package com.sankuai.mhotel.egg.component.imagepicker.common;

import android.hardware.Camera;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class CameraSizes {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stateless, so one shared instance serves every call.
     */
    private static final CameraSizeComparator sizeComparator = new CameraSizeComparator();

    public static Camera.Size chooseBestSize(List<Camera.Size> sizes, int preferredMinWidth) {
        Object[] objArr = {sizes, new Integer(preferredMinWidth)};
        ChangeQuickRedirect changeQuickRedirect = CameraSizes.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "1e6ef18124f6b30596e7d26e20d63126", 4611686018427387904L)) {
            return (Camera.Size) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "1e6ef18124f6b30596e7d26e20d63126");
        }
        // Sorts the caller's list in place, so its order has changed after the call returns.
        Collections.sort(sizes, sizeComparator);

        Camera.Size bestSize = null;

        for (Camera.Size size : sizes) {
            // The test is strictly greater, so a size exactly preferredMinWidth wide is skipped.
            // Example: with preferredMinWidth 1000, 1280x960 (1.333) passes and 1920x1080 (1.778)
            // fails the ratio.
            if (size.width > preferredMinWidth && matchesAspectRatio(size, 1.33f)) {
                bestSize = size;
                break;
            }
        }

        if (bestSize == null) {
            // Falls back to the widest size after sorting. An empty list makes get(-1) throw
            // IndexOutOfBoundsException, so callers must pass at least one size.
            bestSize = sizes.get(sizes.size() - 1);
        }

        return bestSize;
    }

    private static boolean matchesAspectRatio(Camera.Size size, float ratio) {
        Object[] objArr = {size, new Float(ratio)};
        ChangeQuickRedirect changeQuickRedirect = CameraSizes.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "15d1ec6404f985ff7ff816966b0cb942", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "15d1ec6404f985ff7ff816966b0cb942")).booleanValue();
        }
        // Accepts ratios from about 1.13 to 1.53. A height of 0 gives infinity or NaN, which fails
        // the comparison.
        return Math.abs((float) size.width / (float) size.height - ratio) <= 0.2;
    }

    public static class CameraSizeComparator implements Comparator<Camera.Size> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public int compareWidth(Camera.Size size1, Camera.Size size2) {
            Object[] objArr = {size1, size2};
            ChangeQuickRedirect changeQuickRedirect = CameraSizeComparator.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7b1e7a425b63f669b762cf4908684554", 4611686018427387904L)) {
                return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7b1e7a425b63f669b762cf4908684554")).intValue();
            }
            // Orders by ascending width; equal widths compare as 0, so Collections.sort, which is
            // stable, keeps their input order.
            return size1.width == size2.width ? 0 :
                    size1.width > size2.width ? 1 : -1;
        }

        @Override
        public int compare(Camera.Size left, Camera.Size right) {
            return compareWidth(left, right);
        }
    }
}
