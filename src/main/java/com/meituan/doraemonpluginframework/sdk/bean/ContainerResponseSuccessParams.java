/*
 * Carries the result of a successful container request: the shared container parameters, which go
 * to the base class, plus the request parameters and the response body as JSON objects. Because it
 * implements ResponseContext, it can be passed to a ResponseProcessor as well as to
 * MapiResponseProcessor.onMAPIResponseSuccess, which names this class directly.
 */
package com.meituan.doraemonpluginframework.sdk.bean;

import com.meituan.doraemonpluginframework.sdk.contract.ContainerParams;
import com.meituan.doraemonpluginframework.sdk.contract.PluginContracts;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class ContainerResponseSuccessParams extends BaseContainerParams implements PluginContracts.ResponseContext {
    // <editor-fold desc="Find">
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set only by the constructor and stored as passed in; either may be null, since nothing here
     * checks.
     */
    private JSONObject requestParamsJSONObject;
    private JSONObject responseJSONObject;
    // </editor-fold>

    public ContainerResponseSuccessParams(ContainerParams containerParams,
                                          JSONObject requestParamsJSONObject,
                                          JSONObject responseJSONObject) {
        // Java requires the super call first, so the base params are set even when the patch
        // dispatch below takes over and returns before the two JSON fields are assigned, which
        // leaves them null.
        super(containerParams);
        // <editor-fold desc="Find">
        if (PatchProxy.isSupport(new Object[] {containerParams, requestParamsJSONObject, responseJSONObject }, this,
                changeQuickRedirect, false, "72e54d59f7dd7cae258fc52872a2e320", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {containerParams, requestParamsJSONObject, responseJSONObject }, this,
                    changeQuickRedirect, false, "72e54d59f7dd7cae258fc52872a2e320");
            return;
        }
        // </editor-fold>
        this.requestParamsJSONObject = requestParamsJSONObject;
        this.responseJSONObject = responseJSONObject;
    }

    @Override
    public String toString() {
        // <editor-fold desc="Find">
        if (PatchProxy.isSupport(new Object[] {  }, this,
                changeQuickRedirect, false, "983ede65937378655074846f3e58e562", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[] {  }, this,
                    changeQuickRedirect, false, "983ede65937378655074846f3e58e562");
        }
        // </editor-fold>
        return "ContainerResponseSuccessParams{" +
                "requestParamsJSONObject=" + requestParamsJSONObject +
                ", responseJSONObject=" + responseJSONObject +
                '}';
    }
}
