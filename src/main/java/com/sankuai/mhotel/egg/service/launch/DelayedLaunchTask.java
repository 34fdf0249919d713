/*
 * Shared Runnable that calls LaunchHelper.requestRatingStrategy. LaunchHelper posts TASK to the
 * main thread, and reusing this one instance lets removeCallbacks cancel an earlier pending post.
 */
package com.sankuai.mhotel.egg.service.launch;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DelayedLaunchTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Runnable TASK = new DelayedLaunchTask();

    @Override // java.lang.Runnable
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4a50c4d1260e514a50c39409c6b90508", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4a50c4d1260e514a50c39409c6b90508");
        } else {
            LaunchHelper.requestRatingStrategy();
        }
    }
}
