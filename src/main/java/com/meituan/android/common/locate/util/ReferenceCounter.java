/*
 * Counts how many users hold a shared resource and turns that count into start and stop events.
 * Subclasses supply getName, onStart and onStop. increase calls onStart only when the count goes
 * from zero to one, and decrease calls onStop only when it drops back to zero, so calls must come
 * in matched pairs.
 */
package com.meituan.android.common.locate.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class ReferenceCounter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Number of increase calls not yet matched by decrease; decrease stops at zero.
     */
    private int count;

    public abstract String getName();

    public abstract void onStart();

    public abstract void onStop();

    public ReferenceCounter() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a redirect for this method, PatchProxy.accessDispatch runs
        // instead and the body below is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c9c2a2ca74547f71289527a610350d24", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c9c2a2ca74547f71289527a610350d24");
        } else {
            this.count = 0;
        }
    }

    public void increase() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7b36dac21290d69b00f8909e646c0565", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7b36dac21290d69b00f8909e646c0565");
            return;
        }
        LogUtils.log(getName() + "increase");
        this.count = this.count + 1;
        // Example: three increase calls take the count to 1, 2, 3, and onStart runs only on the
        // first.
        if (this.count == 1) {
            LogUtils.log(getName() + "onStart");
            onStart();
        }
    }

    public boolean decrease() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ad7b5a77d7ec1b6c9f5bf47b6a10bf6b", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ad7b5a77d7ec1b6c9f5bf47b6a10bf6b")).booleanValue();
        }
        LogUtils.log(getName() + "decrease");
        int i = this.count;
        // A decrease with nothing held returns false and calls nothing, so an extra call cannot
        // trigger onStop twice.
        if (i == 0) {
            return false;
        }
        this.count = i - 1;
        // Example: from 2, one decrease leaves 1 with no callback, and a second reaches 0 and
        // calls onStop.
        if (this.count == 0) {
            LogUtils.log(getName() + "onStop");
            onStop();
        }
        return true;
    }
}
