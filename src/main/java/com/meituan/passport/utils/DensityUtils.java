/*
 * Converts a text size in scaled pixels to physical pixels using the context's display metrics,
 * and returns the value unchanged when no context is given.
 */
package com.meituan.passport.utils;

import android.content.Context;
import android.util.TypedValue;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DensityUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static float spToPx(Context context, float sp) {
        Object[] args = {context, new Float(sp)};
        // When a patch is registered for this method, PatchProxy handles the call and its float
        // result replaces the body below.
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "0f46f123bc5e587b7d37bd4757394505", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "0f46f123bc5e587b7d37bd4757394505")).floatValue();
        }
        // Without a context there are no display metrics, so the sp value is passed back as is;
        // for example, 14 stays 14.
        if (context == null) {
            return sp;
        }
        // 2 is TypedValue.COMPLEX_UNIT_SP
        return TypedValue.applyDimension(2, sp, context.getResources().getDisplayMetrics());
    }
}
