/*
 * Bundles a request's JSON parameters and a PluginContracts.ContractMarker callback on top of the
 * IContainerParams wrapped by BaseContainerParams, and serves as a PluginContracts.ResultContext.
 * Both values are set once in the constructor and only read back by toString here.
 */
package com.meituan.doraemonpluginframework.sdk.bean;

import com.meituan.doraemonpluginframework.sdk.contract.IContainerParams;
import com.meituan.doraemonpluginframework.sdk.contract.PluginContracts;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class ContainerRequestParams extends BaseContainerParams implements PluginContracts.ResultContext {
    public static ChangeQuickRedirect changeQuickRedirect;
    private JSONObject requestParamsJSONObject;
    /**
     * Held as the marker type; no method here calls it.
     */
    private PluginContracts.ContractMarker requestCallback;


    public ContainerRequestParams(IContainerParams paramsHolder, JSONObject requestParamsJSONObject, PluginContracts.ContractMarker requestCallback) {
        // super must come first in Java, so the base part is built even when PatchProxy dispatches
        // below and the two fields stay null.
        super(paramsHolder);
        if (PatchProxy.isSupport(new Object[]{paramsHolder, requestParamsJSONObject, requestCallback},this,changeQuickRedirect,false,"c932dcebab183c98c518a74b99d67621",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{paramsHolder, requestParamsJSONObject, requestCallback},this,changeQuickRedirect,false,"c932dcebab183c98c518a74b99d67621");
            return;
        }
        this.requestParamsJSONObject = requestParamsJSONObject;
        this.requestCallback = requestCallback;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"3d4021de156353010ca926c32c00d9f8",4611686018427387904L)){
            return (String)PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"3d4021de156353010ca926c32c00d9f8");
        }
        // Prints the JSON through JSONObject.toString and the callback through its own toString.
        return "ContainerRequestParams{" +
                "requestParamsJSONObject=" + requestParamsJSONObject +
                ", requestCallback=" + requestCallback +
                '}';
    }
}
