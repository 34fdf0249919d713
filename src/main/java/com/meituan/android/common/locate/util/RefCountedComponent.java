/*
 * Shares one underlying component among several users by counting them. The first acquire calls
 * the subclass's onStart, and the release that brings the count back to zero calls onStop, with
 * getTag prefixing each log line. Each method first asks PatchProxy.isSupport whether a redirect
 * handles the call; if so, accessDispatch supplies the result and the body is skipped.
 */
package com.meituan.android.common.locate.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class RefCountedComponent {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Number of outstanding acquire calls; release never lets it drop below zero.
     */
    private int refCount;

    public abstract String getTag();

    public abstract void onStop();

    public abstract void onStart();

    public RefCountedComponent() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "467a504c8d25cfcb84d446bed6493056", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "467a504c8d25cfcb84d446bed6493056");
            return;
        }
        this.refCount = 0;
    }

    public void acquire() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1c627ea944af6504b2a3ee7964978c7d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1c627ea944af6504b2a3ee7964978c7d");
            return;
        }
        LogUtils.a(getTag() + "increase");
        int i = this.refCount + 1;
        this.refCount = i;
        // Only the step from 0 to 1 starts the component, so a second holder does not start it
        // again.
        if (i == 1) {
            LogUtils.a(getTag() + "onStart");
            onStart();
        }
    }

    public boolean release() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ad440c0fef01551fbb224e93a90e6fea", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ad440c0fef01551fbb224e93a90e6fea")).booleanValue();
        }
        LogUtils.a(getTag() + "decrease");
        int i = this.refCount;
        // A release with no matching acquire returns false and does not call onStop a second time.
        if (i == 0) {
            return false;
        }
        this.refCount = i - 1;
        // Example: two acquires leave the count at 2. The first release drops it to 1 and returns
        // true; the second drops it to 0, calls onStop and also returns true.
        if (this.refCount == 0) {
            LogUtils.a(getTag() + "onStop");
            onStop();
        }
        return true;
    }
}
