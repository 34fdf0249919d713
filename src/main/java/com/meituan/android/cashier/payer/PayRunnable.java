/*
 * Carries an activity, an order string and a Handler into a background thread, so that running it
 * calls AlipaySimplePayer.startAlipay with them. AlipaySimplePayer creates it through create and
 * starts it on a new Thread.
 */
package com.meituan.android.cashier.payer;

import android.os.Handler;

import com.meituan.android.paycommon.lib.activity.PayBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 附带数据的行为
 */
public final class PayRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final PayBaseActivity activity;
    private final String payInfo;
    private final Handler handler;

    public PayRunnable(PayBaseActivity activity, String payInfo, Handler handler) {
        this.activity = activity;
        this.payInfo = payInfo;
        this.handler = handler;
    }
    /**
     * Static factory that returns a new instance on each call; callers see it only as a Runnable.
     */
    public static Runnable create(PayBaseActivity activity, String payInfo, Handler handler) {
        if (PatchProxy.isSupport(new Object[] {activity, payInfo, handler}, null, changeQuickRedirect, true, "481bb1bd2a66b38a2a01f0bbe21f0413", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(new Object[] {activity, payInfo, handler}, null, changeQuickRedirect, true, "481bb1bd2a66b38a2a01f0bbe21f0413");
        }

        return new PayRunnable(activity, payInfo, handler);
    }
    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eef9f578a185f082bdd31377ad9430cc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eef9f578a185f082bdd31377ad9430cc");
            return;
        }

        // Blocks the executing thread until the Alipay SDK returns; the result is then posted to
        // the stored handler.
        AlipaySimplePayer.startAlipay(activity, payInfo, handler);
    }
}
