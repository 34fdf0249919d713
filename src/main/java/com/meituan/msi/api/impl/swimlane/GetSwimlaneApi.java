/*
 * Exposes a swimlane lookup in two forms, the callback-based getSwimlane and the blocking
 * getSwimlaneSync. Both build the same response through buildSwimlaneResponse. The request's url
 * is passed, together with the application context, to SwitchTestEnvManager.rewriteUrl, and
 * whatever that call returns is placed in the response's url field.
 */
package com.meituan.msi.api.impl.swimlane;

import com.meituan.msi.MsiApp;
import com.meituan.msi.annotations.MsiApiDefaultImpl;
import com.meituan.msi.api.swimlane.GetSwimlaneRequest;
import com.meituan.msi.api.swimlane.GetSwimlaneResponse;
import com.meituan.msi.api.swimlane.IGetSwimlaneApi;
import com.meituan.msi.context.IMsiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.switchtestenv.SwitchTestEnvManager;

public class GetSwimlaneApi implements IGetSwimlaneApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * This is the asynchronous form: the result is delivered through ctx.onSuccess rather than
     * returned, and no failure path is taken here.
     */
    @MsiApiDefaultImpl
    @Override
    public void getSwimlane(GetSwimlaneRequest req, IMsiContext ctx) {
        Object[] objArr = {req, ctx};
        ChangeQuickRedirect changeQuickRedirect = GetSwimlaneApi.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ac007724e88fac8bc8e165f9f5ca23af", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ac007724e88fac8bc8e165f9f5ca23af");
            return;
        }
        ctx.onSuccess(buildSwimlaneResponse(req));
    }

    /**
     * Produces the same response as getSwimlane, but returns it directly instead of passing it
     * through the context.
     */
    @MsiApiDefaultImpl
    @Override
    public GetSwimlaneResponse getSwimlaneSync(GetSwimlaneRequest req, IMsiContext ctx) {
        Object[] objArr = {req, ctx};
        ChangeQuickRedirect changeQuickRedirect = GetSwimlaneApi.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d3c8538c0dca6a56a83dc30f2a1b0061", 4611686018427387904L)) {
            return (GetSwimlaneResponse) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d3c8538c0dca6a56a83dc30f2a1b0061");
        }
        return buildSwimlaneResponse(req);
    }

    private GetSwimlaneResponse buildSwimlaneResponse(GetSwimlaneRequest req) {
        Object[] objArr = {req};
        ChangeQuickRedirect changeQuickRedirect = GetSwimlaneApi.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "60133af85bdd2fb6907e569845182723", 4611686018427387904L)) {
            return (GetSwimlaneResponse) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "60133af85bdd2fb6907e569845182723");
        }
        // The context comes from MsiApp.getContext(), not from the caller's IMsiContext, and
        // req.url is handed over unchanged.
        String newUrl = SwitchTestEnvManager.rewriteUrl(MsiApp.getContext(), req.url);
        GetSwimlaneResponse swimlaneResponse = new GetSwimlaneResponse();
        swimlaneResponse.url = newUrl;
        return swimlaneResponse;
    }
}
