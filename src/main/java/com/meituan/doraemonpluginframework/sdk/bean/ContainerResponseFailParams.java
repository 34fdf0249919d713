/*
 * Holds the outcome of a failed request: the wrapped IContainerParams goes to BaseContainerParams,
 * and the request JSON and the failure object are kept beside it so toString can report them
 * together. Both fields are fixed in the constructor.
 */
package com.meituan.doraemonpluginframework.sdk.bean;

import com.meituan.doraemonpluginframework.sdk.contract.IContainerParams;
import com.meituan.doraemonpluginframework.sdk.contract.PluginContracts;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

/**
 * Container params for a failed request: the request JSON plus a PluginContracts.FailResponse held
 * as netFailInfo, usable as a PluginContracts.RequestContext.
 */
public class ContainerResponseFailParams extends BaseContainerParams  implements PluginContracts.RequestContext {
    public static ChangeQuickRedirect changeQuickRedirect;
    private JSONObject requestParamsJSONObject;
    private PluginContracts.FailResponse netFailInfo;

    public ContainerResponseFailParams(IContainerParams paramsHolder, JSONObject requestParamsJSONObject, PluginContracts.FailResponse netFailInfo) {
        // super runs before the PatchProxy check, as Java requires, so a dispatched constructor
        // still sets up the base part but leaves both fields null.
        super(paramsHolder);
        if (PatchProxy.isSupport(new Object[]{paramsHolder, requestParamsJSONObject, netFailInfo},this,changeQuickRedirect,false,"b9ff9d0ae88f3f8d1344eb183c8f00cb",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{paramsHolder, requestParamsJSONObject, netFailInfo},this,changeQuickRedirect,false,"b9ff9d0ae88f3f8d1344eb183c8f00cb");
            return;
        }
        this.requestParamsJSONObject = requestParamsJSONObject;
        // Stored by reference; a null failure is accepted and prints as null.
        this.netFailInfo = netFailInfo;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,"e08e88ba9c21f61e689a42f69d9451ff",4611686018427387904L)){
            return (String)PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,"e08e88ba9c21f61e689a42f69d9451ff");
        }
        // Leaves out the wrapped container params; only the request JSON and the failure are
        // printed.
        return "ContainerResponseFailParams{" +
                "requestParamsJSONObject=" + requestParamsJSONObject +
                ", netFailInfo=" + netFailInfo +
                '}';
    }
}
