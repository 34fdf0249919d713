/*
 * Declares two extendable ways to get SSO user info. getSsoUserInfo answers through the context,
 * while getSsoUserInfoSync returns the SsoUserInfo directly to the caller.
 */
package com.meituan.msi.api.sso;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.sso.model.SsoUserInfo;
import com.meituan.msi.context.IMsiContext;

public interface IGetSsoUserInfoApi extends IMsiApi {
    @MsiApiMethod(isExtendable = true, name = "getSsoUserInfo", response = SsoUserInfo.class)
    void getSsoUserInfo(IMsiContext context);

    @MsiApiMethod(isExtendable = true, name = "getSsoUserInfoSync", response = SsoUserInfo.class)
    SsoUserInfo getSsoUserInfoSync(IMsiContext context);
}
