/*
 * Converts dp values to whole pixels by multiplying by the display density and adding 0.5 before
 * truncating, which rounds positive results to the nearest pixel.
 */
package com.meituan.android.base.ui;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DensityUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int dpToPx(Context context, float dp) {
        Object[] args = {context, new Float(dp)};
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        // Robust hotfix dispatch
        if (PatchProxy.isSupport(args, null, patchRedirect, true, "c4a1861bbceed0d83f4e342a08e9a7c7", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(args, null, patchRedirect, true, "c4a1861bbceed0d83f4e342a08e9a7c7")).intValue();
        }
        // Example: density 2.75 and dp 10 give 27.5 + 0.5 = 28.0, so 28 px.
        return (int) ((context.getResources().getDisplayMetrics().density * dp) + 0.5f);
    }

    /**
     * Same rounding as dpToPx, for callers that already hold the density.
     */
    public static int scaleByDensity(float density, float value) {
        return (int) ((value * density) + 0.5f);
    }
}
