/*
 * Wraps a PosterCallback so it can be posted to the main thread when generatePosterBlocking
 * catches an Exception, such as an interrupted wait. It calls the same onComplete as
 * CompleteRunnable, so the callback cannot tell that this path was taken.
 */
package com.sankuai.android.share.common.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ExceptionRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final SharePosterUtil.PosterCallback callback;

    public ExceptionRunnable(SharePosterUtil.PosterCallback callback) {
        this.callback = callback;
    }

    /**
     * Called from the Exception branch of generatePosterBlocking. A patch can supply the returned
     * Runnable instead.
     */
    public static Runnable create(SharePosterUtil.PosterCallback callback) {
        Object[] objArr = {callback};
         if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "9c12678066fc505bc2259dc59242e171", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "9c12678066fc505bc2259dc59242e171");
        }
        return new ExceptionRunnable(callback);
    }

    @Override
    public void run() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f268f5f39ba2bce8b849bde5bfbc4464", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f268f5f39ba2bce8b849bde5bfbc4464");
        } else {
            // Runs on the main thread. Whatever the tasks had already written into PosterConfig is
            // left as it is.
            callback.onComplete();
        }
    }
}
