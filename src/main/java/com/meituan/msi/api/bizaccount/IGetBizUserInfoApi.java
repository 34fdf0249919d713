/*
 * Declares two extendable ways to get business user info: getBizUserInfo returns nothing and so
 * answers through the context, while getBizUserInfoSync hands a BizUserInfoResp straight back.
 */
package com.meituan.msi.api.bizaccount;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.bizaccount.model.BizUserInfoResp;
import com.meituan.msi.context.IMsiContext;

public interface IGetBizUserInfoApi extends IMsiApi {

    @MsiApiMethod(name = "getBizUserInfo", response = BizUserInfoResp.class, isExtendable = true)
    void getBizUserInfo(IMsiContext iMsiContext);

    @MsiApiMethod(name = "getBizUserInfoSync", response = BizUserInfoResp.class, isExtendable = true)
    BizUserInfoResp getBizUserInfoSync(IMsiContext iMsiContext);
}
