/*
 * Lazily creates one shared AbTestManager and returns that same object on later calls, unless a
 * PatchProxy patch handles the call.
 */
package com.meituan.android.paycommon.lib.abtest;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AbTestManagerProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static AbTestManager instance;

    public static AbTestManager getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "517e713125689ac2defea6972e9dd2a3", 4611686018427387904L)) {
            return (AbTestManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "517e713125689ac2defea6972e9dd2a3");
        }
        // Locking on the AbTestManager class makes the null check and the creation one step, so
        // threads racing on the first call still get a single instance.
        synchronized (AbTestManager.class) {
            if (instance == null) {
                instance = new AbTestManager();
            }
            return instance;
        }
    }
}
