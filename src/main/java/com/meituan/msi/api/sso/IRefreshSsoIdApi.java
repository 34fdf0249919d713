/*
 * Declares the extendable refreshSsoId call, whose RefreshSsoIdResp result must be delivered
 * through the context because the method returns nothing.
 */
package com.meituan.msi.api.sso;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.sso.model.RefreshSsoIdResp;
import com.meituan.msi.context.IMsiContext;

public interface IRefreshSsoIdApi extends IMsiApi {

    @MsiApiMethod(isExtendable = true, name = "refreshSsoId", response = RefreshSsoIdResp.class)
    void refreshSsoId(IMsiContext context);
}
