/*
 * Static helpers for pull-to-refresh views: one runs a runnable on a view after a short delay, and
 * the other sets a view's background drawable. Each method first checks the shared
 * changeQuickRedirect through PatchProxy. When a patch supports the call, the method passes its
 * arguments to that patch and skips its own body.
 */
package com.sankuai.xm.imui.common.view.pulltorefresh.internal;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RefreshViewUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void postOnFrame(View view, Runnable runnable) {
        Object[] objArr = {view, runnable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "34bf3b912866179e1799c5d4a96c81ea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "34bf3b912866179e1799c5d4a96c81ea");
            return;
        }
        // The runnable goes on the view's own message queue 16 ms later, so it does not run inline
        // on the caller's stack.
        view.postDelayed(runnable, 16L);
    }

    public static void applyBackground(View view, Drawable drawable) {
        Object[] objArr = {view, drawable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "c63715f111a6fee5b9160eefee01c066", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "c63715f111a6fee5b9160eefee01c066");
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }
}
