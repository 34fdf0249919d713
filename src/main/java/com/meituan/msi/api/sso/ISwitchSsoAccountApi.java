/*
 * Declares the extendable switchSsoAccount call. Its request is mapped to SwitchSsoAccountReq and
 * passed to the implementation together with the context.
 */
package com.meituan.msi.api.sso;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.sso.model.SwitchSsoAccountReq;
import com.meituan.msi.context.IMsiContext;

public interface ISwitchSsoAccountApi extends IMsiApi {

    @MsiApiMethod(isExtendable = true, name = "switchSsoAccount", request = SwitchSsoAccountReq.class)
    void switchSsoAccount(SwitchSsoAccountReq req, IMsiContext context);

}
