/*
 * Finds the smallest value in a float array with one linear scan.
 */
package com.dianping.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ArrayUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static float getMinInArray(float[] myArray) {
        if (PatchProxy.isSupport(new Object[]{myArray}, null, changeQuickRedirect, true, "6af2c1c803385aeed37ccafaef87da56", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{myArray}, null, changeQuickRedirect, true, "6af2c1c803385aeed37ccafaef87da56")).floatValue();
        }
        int minIndex = 0;
        int size = myArray.length;
        for (int i = 1; i < size; ++i) {
            // The index moves only on a strictly smaller value, so ties keep the earliest index;
            // {3, 1, 2, 1} ends with minIndex 1 and returns 1.
            if (myArray[minIndex] > myArray[i]) {
                minIndex = i;
            }
        }

        // An empty array throws here, since index 0 does not exist; a null array throws earlier,
        // at length.
        return myArray[minIndex];
    }
}
