/*
 * Declares the extendable ssoLogout call. It declares no response type, so it takes and answers
 * with only the context.
 */
package com.meituan.msi.api.sso;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.IMsiContext;

public interface ISsoLogoutApi extends IMsiApi {


    @MsiApiMethod(isExtendable = true, name = "ssoLogout")
    void ssoLogout(IMsiContext context);

}
