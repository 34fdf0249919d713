/*
 * Runnable that stores one int and, when run, passes it to the static MainActivity.applyValue; it
 * holds no activity reference.
 */
package com.sankuai.mhotel.biz.home.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MainActivityIntTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Captured at construction and never changed, so the value applied is the one given when the
     * task was built, not one read at run time.
     */
    private final int value;

    public MainActivityIntTask(int i) {
        this.value = i;
    }

    @Override
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9ec7e9c6cfd3b20d81093132e5bd62e8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9ec7e9c6cfd3b20d81093132e5bd62e8");
        } else {
            MainActivity.applyValue(this.value);
        }
    }
}
