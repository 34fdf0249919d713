/*
 * Converts a dp value to whole pixels using the display density, after the same PatchProxy
 * dispatch check used by the other helpers.
 */
package com.meituan.android.mtnb.util;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ViewUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int dp2px(Context context, int dp) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, new Integer(dp)}, null, changeQuickRedirect, true, 10226)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context, new Integer(dp)}, null, changeQuickRedirect, true, 10226)).intValue();
        } else if (context == null) {
            // With no context there is no density to apply, so the dp value is returned unchanged.
            return dp;
        } else {
            // The cast truncates: density 1.5 and 5 dp give 7.5, returned as 7.
            return (int) (context.getResources().getDisplayMetrics().density * ((float) dp));
        }
    }
}
