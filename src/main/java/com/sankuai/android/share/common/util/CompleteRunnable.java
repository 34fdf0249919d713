/*
 * Wraps a PosterCallback so its onComplete can be posted as a Runnable. SharePosterUtil posts it
 * to the main thread once the three poster tasks have counted down or the 4-second wait has run
 * out.
 */
package com.sankuai.android.share.common.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CompleteRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final SharePosterUtil.PosterCallback callback;

    public CompleteRunnable(SharePosterUtil.PosterCallback callback) {
        this.callback = callback;
    }

    /**
     * Called by generatePosterBlocking after a normal or timed-out wait. When PatchProxy reports a
     * patch, the patched result is returned instead of a new instance.
     */
    public static Runnable create(SharePosterUtil.PosterCallback callback) {
        Object[] objArr = new Object[]{callback};
         if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "c088ac1dd4d2db8caafe838e8e84c742", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "c088ac1dd4d2db8caafe838e8e84c742");
        }
        return new CompleteRunnable(callback);
    }

    @Override
    public void run() {
        Object[] objArr = new Object[0];
         // This runs on the main thread, because SharePosterUtil posts it through
         // MainThreadExecutor.
         if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6709d1da2f10d7ac937e536814b182c6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6709d1da2f10d7ac937e536814b182c6");
        }else {
            callback.onComplete();
        }
    }
}
