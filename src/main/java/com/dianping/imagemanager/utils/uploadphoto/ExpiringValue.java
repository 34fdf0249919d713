/*
 * Holds a key with a byte size and a lifetime, stamped with the monotonic clock when it is built,
 * so callers can test whether it still has enough time left and compare two values by size.
 * isValid relies on createdTime being set in the constructor. Both checks only read the public
 * fields, so changing those fields later changes the outcome.
 */
package com.dianping.imagemanager.utils.uploadphoto;

import android.os.SystemClock;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ExpiringValue {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String key;
    public long size;
    //有效期
    public long maxAge;

    //创建时刻，取自SystemClock.elapsedRealtime()
    public long createdTime;

    public ExpiringValue(String key, long size, long maxAge) {
        // When a patch is loaded into changeQuickRedirect, PatchProxy runs it instead of the body
        // below; the same guard opens every method in these classes.
        if (PatchProxy.isSupport(new Object[]{key, new Long(size), new Long(maxAge)}, this, changeQuickRedirect, false, "5426e65696f053cedb4b147841e84b38", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, new Long(size), new Long(maxAge)}, this, changeQuickRedirect, false, "5426e65696f053cedb4b147841e84b38");
        } else {
            this.key = key;
            this.size = size;
            this.maxAge = maxAge;
            // elapsedRealtime counts from boot and does not move when the wall clock is changed,
            // so the expiry test in isValid is not affected by the user setting the time.
            this.createdTime = SystemClock.elapsedRealtime();
        }
    }


    //valid while more than 30 seconds of maxAge remain
    public boolean isValid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a96073fdc2769dc678dfa3075a94fd5a", 4611686018427387904L)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a96073fdc2769dc678dfa3075a94fd5a")).booleanValue();
        } else {
            // Example: a value created at 1,000,000 with maxAge 600,000 expires at 1,600,000, so
            // this returns true only while the clock reads below 1,570,000.
            return !TextUtils.isEmpty(this.key) && this.size > 0L &&
                    this.maxAge > 0L && SystemClock.elapsedRealtime() + 30000L < this.createdTime + this.maxAge;
        }
    }


    //true when the other value is null or has a smaller size
    public boolean isNewerThan(ExpiringValue newerCandidate) {
        if (PatchProxy.isSupport(new Object[]{newerCandidate}, this, changeQuickRedirect, false, "276b9c3efd22e214118ccbada4ce8adb", 4611686018427387904L)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{newerCandidate}, this, changeQuickRedirect, false, "276b9c3efd22e214118ccbada4ce8adb")).booleanValue();
        } else {
            // Example: with this.size 500, a candidate of 300 gives true, while a candidate of 500
            // or 800 gives false.
            return newerCandidate != null && this.size <= newerCandidate.size ? false : true;
        }
    }

}
