/*
 * Declares the extendable getSsoAccountList call. Since the method is void, the implementation
 * must deliver its GetSsoAccountListResp through the given context.
 */
package com.meituan.msi.api.sso;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.sso.model.GetSsoAccountListResp;
import com.meituan.msi.context.IMsiContext;

public interface IGetSsoAccountListApi extends IMsiApi {

    @MsiApiMethod(isExtendable = true, name = "getSsoAccountList", response = GetSsoAccountListResp.class)
    void getSsoAccountList(IMsiContext context);
    
}
