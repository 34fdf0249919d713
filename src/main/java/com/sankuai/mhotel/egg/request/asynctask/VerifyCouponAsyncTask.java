/*
 * Sends a CouponVerifyRequest for one code with partner, POI and verify source, and returns its
 * CouponVerifyResult from call().
 */
package com.sankuai.mhotel.egg.request.asynctask;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.verify.CouponVerifyResult;

import roboguice.util.RoboAsyncTask;


public class VerifyCouponAsyncTask extends RoboAsyncTask<CouponVerifyResult> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String code;
    private long partnerId;
    private long poiId;
    private int verifySource;

    protected VerifyCouponAsyncTask(Context context, String code, long partnerId, long poiId, int verifySource) {
        super(context);
        this.code = code;
        this.partnerId = partnerId;
        this.poiId = poiId;
        this.verifySource = verifySource;
    }

    @Override
    public CouponVerifyResult call() {
        // Passes 0 and 1 as the first two arguments where ConsumeCouponAsyncTask passes 1 and num,
        // and passes no coupons string. A patch redirect result takes precedence.
        return changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15319) ? (CouponVerifyResult) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15319) : new CouponVerifyRequest(0, 1, code, partnerId, poiId, verifySource).execute();
    }
}
