/*
 * Wraps the draw-based screenshot so that any Throwable from the parent capture is logged through
 * LoganUtil and reported to the listener as -1 with a null second argument, rather than reaching
 * the caller.
 */
package com.meituan.android.common.weaver.impl.blank;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;

import com.meituan.android.mrn.utils.LoganUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MRNDrawScreenshot extends DrawScreenshot {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void screenShot(@NonNull final Window window, @NonNull final View decorView, @NonNull final ScreenshotDoneListener listener) {

        // When PatchProxy reports a redirect for this method, the call is dispatched there and the
        // capture below is skipped.
        if (PatchProxy.isSupport(new Object[]{window, decorView, listener}, this, changeQuickRedirect, false, "b9e93928cce4c396d48074b3e98a2687", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{window, decorView, listener}, this, changeQuickRedirect, false, "b9e93928cce4c396d48074b3e98a2687");
            return;
        }
        try {
            super.screenShot(window, decorView, listener);
        } catch (Throwable e) {
            LoganUtil.e("MRNDrawScreenshot@screenShot", e);
            listener.onScreenshotDone(-1, null);
        }
    }
}
