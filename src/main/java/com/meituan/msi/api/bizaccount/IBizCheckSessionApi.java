/*
 * Declares the extendable bizCheckSession API, which checks the business-side session and returns
 * nothing directly, so its BizCheckSessionResp result goes through the context.
 */
package com.meituan.msi.api.bizaccount;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.bizaccount.model.BizCheckSessionResp;
import com.meituan.msi.context.IMsiContext;

/**
 *业务方面的session校验
 */
public interface IBizCheckSessionApi extends IMsiApi {

    @MsiApiMethod(name = "bizCheckSession", response = BizCheckSessionResp.class, isExtendable = true)
    void bizCheckSession(IMsiContext iMsiContext);
}
