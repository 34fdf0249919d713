/*
 * Converts density-independent pixels to whole device pixels using the display density of the
 * given context.
 */
package com.meituan.ssologin.utils;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DensityUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int dp2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds non-negative results to the nearest pixel: density
        // 2.75 and 10 dp give 27.5 + 0.5 = 28.
        return PatchProxy.isSupport(new Object[]{context, new Float(dpValue)}, null, changeQuickRedirect, true, "11357e59555ac9d6ca2715f8db2136cb", 4611686018427387904L) ? ((Integer) PatchProxy.accessDispatch(new Object[]{context, new Float(dpValue)}, null, changeQuickRedirect, true, "11357e59555ac9d6ca2715f8db2136cb")).intValue() : (int) ((context.getResources().getDisplayMetrics().density * dpValue) + 0.5f);
    }
}
