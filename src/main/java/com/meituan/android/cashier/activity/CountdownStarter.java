/*
 * Wraps a call to MTCSMSVerifyActivity.startCountDownFor in a Runnable, so the activity can post
 * the countdown start to a Handler instead of running it inline. The factory and run each first
 * ask PatchProxy whether a redirect is supported. When it is, the redirect's result is used and
 * the normal body is skipped.
 */
package com.meituan.android.cashier.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CountdownStarter implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final MTCSMSVerifyActivity activity;

    public CountdownStarter(MTCSMSVerifyActivity activity) {
        this.activity = activity;
    }

    /**
     * Factory used by the SMS screen. The instance holds only the activity reference passed in
     * here.
     */
    public static Runnable create(MTCSMSVerifyActivity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "148e90fb24be0c80e5ef8d58996387fa", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "148e90fb24be0c80e5ef8d58996387fa");
        }
        return new CountdownStarter(activity);
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d6b2e0eaf563548f08ff99180f9560a3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d6b2e0eaf563548f08ff99180f9560a3");
            return;
        }
        // Goes through the activity's static helper, which cancels any running timer and starts a
        // fresh 60-second resend countdown.
        MTCSMSVerifyActivity.startCountDownFor(activity);
    }
}
