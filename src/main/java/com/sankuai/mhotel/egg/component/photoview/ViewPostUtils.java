/*
 * Schedules a Runnable to run on a View's next frame, choosing the call by platform level.
 * postOnNextFrame is the only public entry. It uses View.postOnAnimation on API 16 and above, and
 * otherwise a fixed 16 ms postDelayed, which is roughly one frame at 60 fps.
 */
package com.sankuai.mhotel.egg.component.photoview;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ViewPostUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static void postOnNextFrame(View view, Runnable runnable) {
        Object[] os = {view, runnable};
        ChangeQuickRedirect changeQuickRedirect = ViewPostUtils.changeQuickRedirect;
        // When PatchProxy reports support for this redirect, accessDispatch handles the call and
        // the version check below is skipped.
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "a05c885ece9908ea4764d1aab3ebaa2b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, true, "a05c885ece9908ea4764d1aab3ebaa2b");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            postOnAnimationCompat(view, runnable);
        } else {
            view.postDelayed(runnable, 16L);
        }
    }

    /**
     * Kept separate and marked for API 16 so that postOnAnimation is only reached behind the SDK
     * check in postOnNextFrame.
     */
    @TargetApi(16)
    private static void postOnAnimationCompat(View view, Runnable runnable) {
        Object[] os = {view, runnable};
        ChangeQuickRedirect changeQuickRedirect = ViewPostUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "f64073d6c981ee4833b628b804a78547", 4611686018427387904L)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, true, "f64073d6c981ee4833b628b804a78547");
        } else {
            view.postOnAnimation(runnable);
        }
    }
}
