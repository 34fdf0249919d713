/*
 * Wraps a PosterCallback so it can be posted to the main thread when generatePosterBlocking
 * catches a Throwable that is not an Exception, such as an Error. Like the other two wrappers, it
 * calls onComplete, and the Throwable is rethrown on the pool thread after this has been posted.
 */
package com.sankuai.android.share.common.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ThrowableRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final SharePosterUtil.PosterCallback callback;

    public ThrowableRunnable(SharePosterUtil.PosterCallback callback) {
        this.callback = callback;
    }

    /**
     * Called from the Throwable branch of generatePosterBlocking. A patch can supply the returned
     * Runnable instead.
     */
    public static Runnable create(SharePosterUtil.PosterCallback callback) {
        Object[] objArr = {callback};
         if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "7fa586df25fb4602a9c6698327e08dc0", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "7fa586df25fb4602a9c6698327e08dc0");
        }
        return new ThrowableRunnable(callback);
    }

    @Override
    public void run() {
        Object[] objArr = new Object[0];
         if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "81804eb64c465692cc0d841b1d73c49f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "81804eb64c465692cc0d841b1d73c49f");
        }else {
            // This is posted before the rethrow, so the callback still runs on the main thread
            // even though the background task ends with that Throwable.
            callback.onComplete();
        }
    }
}
