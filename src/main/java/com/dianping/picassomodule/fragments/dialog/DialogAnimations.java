/*
 * Maps an integer animation type to one of four animation resource ids, holding no state, so the
 * result depends only on the argument.
 */
package com.dianping.picassomodule.fragments.dialog;

import android.support.annotation.AnimRes;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public final class DialogAnimations {
    /**
     * Passed to PatchProxy at the start of getAnimRes to decide whether the method's own switch is
     * replaced.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @AnimRes
    public static int getAnimRes(int animationType) {
        Object[] objArr = {Integer.valueOf(animationType)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy accepts the call, the dispatched Integer is unboxed and returned, and
        // the switch below never runs.
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "4447281fc5948d83a94a92f239a1abc2", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "4447281fc5948d83a94a92f239a1abc2")).intValue();
        }
        switch (animationType) {
            case 0:
                return R.anim.pm_dialog_activity_in_bottom_top;
            case 1:
                return R.anim.pm_dialog_activity_in_top_bottom;
            case 2:
                return R.anim.pm_dialog_activity_in_right_left;
            case 3:
                return R.anim.pm_dialog_activity_in_left_right;
            // Any value outside 0 to 3, such as -1 or 7, falls back to the same resource as type
            // 0.
            default:
                return R.anim.pm_dialog_activity_in_bottom_top;
        }
    }
}
