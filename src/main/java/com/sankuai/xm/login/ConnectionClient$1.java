/*
 * Request callback that turns a failed request into a connection event for the client's event
 * handler and passes a successful JSON response to ConnectionClient.handleResponse.
 */
package com.sankuai.xm.login;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

import com.sankuai.xm.base.RequestCallback;

public class ConnectionClient$1 extends RequestCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Both callbacks read this field, so it must be set before the request completes.
     */
    public ConnectionClient client;

    @Override
    public final void onFailure(int status, String errmsg) throws Exception {
        if (PatchProxy.isSupport(new Object[]{new Integer(status), errmsg}, this, changeQuickRedirect, false, "2cee9838bd78229ce848f5c60e303b70", 4611686018427387904L, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(status), errmsg}, this, changeQuickRedirect, false, "2cee9838bd78229ce848f5c60e303b70", new Class[]{Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        // Status and error message are not copied into the event, so every failure yields the same
        // event with code 1, a zero long and null for the rest.
        ConnectionEvent msg = ConnectionEvent.create(1, 0L, null, null, null, null);
        ConnectionClient.getEventHandler(this.client).handle(msg);
    }

    @Override
    public final void onSuccess(JSONObject response) throws Exception {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "d5c3662a7a3a23a1edc0a9fa22042d89", 4611686018427387904L, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "d5c3662a7a3a23a1edc0a9fa22042d89", new Class[]{JSONObject.class}, Void.TYPE);
        } else {
            ConnectionClient.handleResponse(this.client, response);
        }
    }
}
