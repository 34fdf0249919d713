/*
 * Carries the context, bean and callback from generatePoster onto the share-poster pool, where run
 * calls generatePosterBlocking. This keeps the wait of up to four seconds off the caller's thread,
 * and above all off the main thread, whose queue the image tasks need.
 */
package com.sankuai.android.share.common.util;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.ShareBaseBean;

public final class PosterRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Context context;
    private final ShareBaseBean bean;
    private final SharePosterUtil.PosterCallback callback;

    public PosterRunnable(Context context, ShareBaseBean bean, SharePosterUtil.PosterCallback callback) {
        this.context = context;
        this.bean = bean;
        this.callback = callback;
    }

    @Override
    public void run() {
        Object[] objArr = new Object[0];
         if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "bd83f45797f7e3278e9509459be73a48", 4611686018427387904L)) {
             PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "bd83f45797f7e3278e9509459be73a48");
        }else {
            // This blocks the pool thread until the three tasks count down or the wait times out;
            // the callback is then posted back to the main thread.
            SharePosterUtil.generatePosterBlocking(context, bean, callback);
        }
    }
}
