package com.meituan.msi.api.bizaccount;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.bizaccount.model.BizLoginResp;
import com.meituan.msi.context.IMsiContext;

/**
 *业务上的登陆
 */
public interface IBizLoginApi extends IMsiApi {

    //设置了onUiThread后，将在UI线程执行
    @MsiApiMethod(name = "bizLogin", response = BizLoginResp.class, isExtendable = true, onUiThread = true)
    void bizLogin(IMsiContext iMsiContext);
}
