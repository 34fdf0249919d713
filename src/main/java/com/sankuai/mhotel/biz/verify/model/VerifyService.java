package com.sankuai.mhotel.biz.verify.model;

import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.mhotel.egg.bean.verify.CouponVerifyResult;

import java.util.Map;

import rx.Observable;

/**
 * 券码验证。action 0 只查询券码，1 确认验证；其余参数见 VerifyFragment.buildVerifyParams。
 */
public interface VerifyService {

    @FormUrlEncoded
    @POST("app/v1/coupon/verify")
    Observable<CouponVerifyResult> verifyCoupon(@FieldMap Map<String, String> params);
}
