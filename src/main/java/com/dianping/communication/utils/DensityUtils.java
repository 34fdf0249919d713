/*
 * Converts between dp and pixels using the display density of the given context, rounding the
 * result to an int. With no context, the input is only truncated and returned.
 */
package com.dianping.communication.utils;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DensityUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int dpToPx(Context context, float f) {
        Object[] objArr = {context, new Float(f)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "0a5aefbda1a5e7e80eb0a6b619cb5008", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "0a5aefbda1a5e7e80eb0a6b619cb5008")).intValue();
        } else if (context == null) {
            // Without a context the density is in effect 1, so 12.9 becomes 12.
            return (int) f;
        } else {
            // Adding 0.5 before the cast rounds positive results to nearest. For example, 10 dp at
            // density 2.75 gives 27.5 + 0.5, which casts to 28 px. Negative values do not round to
            // nearest, because the cast truncates toward zero: -1.7 + 0.5 gives -1.
            return (int) ((context.getResources().getDisplayMetrics().density * f) + 0.5f);
        }
    }

    public static int pxToDp(Context context, float f) {
        Object[] objArr = {context, new Float(f)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a8c81d81c67cff786710866edac5e18c", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a8c81d81c67cff786710866edac5e18c")).intValue();
        } else if (context == null) {
            return (int) f;
        } else {
            // This uses the same rounding as dpToPx. For example, 720 px at density 3.0 gives 240
            // + 0.5, which casts to 240 dp.
            return (int) ((f / context.getResources().getDisplayMetrics().density) + 0.5f);
        }
    }
}
