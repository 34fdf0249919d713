/*
 * Declares the extendable ssoLogin call, which the annotation marks to run on the UI thread. Its
 * SsoLoginResp is sent through the context.
 */
package com.meituan.msi.api.sso;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.sso.model.SsoLoginResp;
import com.meituan.msi.context.IMsiContext;

public interface ISsoLoginApi extends IMsiApi {

    @MsiApiMethod(isExtendable = true, name = "ssoLogin", response = SsoLoginResp.class, onUiThread = true)
    void ssoLogin(IMsiContext context);

}
