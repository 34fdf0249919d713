/*
 * Stores a code, a coupons string, the partner, the POI, a count and a verify source. call() sends
 * them in a CouponVerifyRequest and returns that request's CouponVerifyResult.
 */
package com.sankuai.mhotel.egg.request.asynctask;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.verify.CouponVerifyResult;

import roboguice.util.RoboAsyncTask;


public class ConsumeCouponAsyncTask extends RoboAsyncTask<CouponVerifyResult> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String code;
    private String coupons;
    private long partnerId;
    private long poiId;
    private int num;
    private int verifySource;

    protected ConsumeCouponAsyncTask(Context context, String code, String coupons, long partnerId, long poiId, int num, int verifySource) {
        super(context);
        this.code = code;
        this.coupons = coupons;
        this.partnerId = partnerId;
        this.poiId = poiId;
        this.num = num;
        this.verifySource = verifySource;
    }

    @Override
    public CouponVerifyResult call() {
        // Unlike VerifyCouponAsyncTask, which passes 0 and 1, this passes 1 and num as the first
        // two arguments and includes coupons. When the patch redirect handles the call, its result
        // is returned instead.
        return changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15317) ? (CouponVerifyResult) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15317) : new CouponVerifyRequest(1, num, code, coupons, partnerId, poiId, verifySource).execute();
    }
}
