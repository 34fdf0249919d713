/*
 * Declares the extendable bizLogout API for business logout, whose annotation sets no response
 * class.
 */
package com.meituan.msi.api.bizaccount;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.IMsiContext;

/**
 *业务上的登出
 */
public interface IBizLogoutApi extends IMsiApi {

    @MsiApiMethod(name = "bizLogout", isExtendable = true)
    void bizLogout(IMsiContext iMsiContext);
}
