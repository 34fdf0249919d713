/*
 * Sets a header on a socket request before the connection is made. invoke takes the API
 * implementation from the request and stops unless it is a PushMessageBuilder or WebSocketApi that
 * is not yet connected. It then sets a header whose name comes from WebSocketHelper and whose
 * value is derived there from the runtime's app id. transformResult hands the data back unchanged.
 */
package com.meituan.msc.modules.api.msi.hook;

import com.meituan.msc.modules.api.msi.MsiBaseApi;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.PushMessageBuilder;
import com.meituan.network.websocket.WebSocketHeaderConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.kernel.net.msi.WebSocketApi;

public class ConnectSocketHook extends MsiBaseApi<Object> {

    @Override
    public String getApiName() {
        return "connectSocket";
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void invoke(ApiRequest req) {
        // When PatchProxy reports support, the call goes to accessDispatch and the body below is
        // skipped.
        if (PatchProxy.isSupport(new Object[]{req}, this, changeQuickRedirect, false, "befad61db85d6f5ab5964d910e195a62", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{req}, this, changeQuickRedirect, false, "befad61db85d6f5ab5964d910e195a62");
            return;
        }
        IMsiApi api = req.getApiImpl();
        PushMessageBuilder pushBuilder = null;
        WebSocketApi webSocketApi = null;
        // Only these two socket types are handled; any other implementation leaves the request
        // untouched.
        if (api instanceof PushMessageBuilder) {
            pushBuilder = (PushMessageBuilder) api;
            if (pushBuilder == null || pushBuilder.isConnected()) {
                // socket已主动建立则忽略，当新建的时候才替换header
                return;
            }
        } else if (api instanceof WebSocketApi) {
            webSocketApi = (WebSocketApi) api;
            if (webSocketApi == null || webSocketApi.isConnected()) {
                // socket已主动建立则忽略，当新建的时候才替换header
                return;
            }
        } else {
            return;
        }
        // Both types get the same name and value, but PushMessageBuilder takes them wrapped in a
        // WebSocketHeaderConfig while WebSocketApi takes them as two arguments.
        if (pushBuilder != null) {
            final WebSocketHeaderConfig globalConfig = new WebSocketHeaderConfig();
            globalConfig.headerName = WebSocketHelper.getHeaderName();
            globalConfig.headerValue = WebSocketHelper.getHeaderValue(getRuntime().getAppId());
            pushBuilder.setHeaderConfig(globalConfig);
        } else if (webSocketApi != null) {
            webSocketApi.setHeader(WebSocketHelper.getHeaderName(), WebSocketHelper.getHeaderValue(getRuntime().getAppId()));
        }
    }

    @Override
    public Object transformResult(ApiRequest req, Object data) {
        return data;
    }
}
