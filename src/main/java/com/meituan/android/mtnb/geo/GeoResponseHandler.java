/*
 * Sends geo command results back to the web page. Messages with status 12 are dropped, and so are
 * messages that fail the base class's same-webview check for this handler.
 */
package com.meituan.android.mtnb.geo;

import com.meituan.android.mtnb.JsAbstractWebviewCodeResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.meituan.android.mtnb.JsMessage;

/**
 * @Description: Geo Response Handler
 */
public class GeoResponseHandler extends JsAbstractWebviewCodeResponseHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public GeoResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    protected void onHanderResult(JsMessage message) {
        // When a hot patch is registered for this method, the patch handles the call and the body
        // below is skipped.
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 10017)) {
            PatchProxy.accessDispatchVoid(new Object[]{message}, this, changeQuickRedirect, false, 10017);
            return;
        }
        // messages with status 12 are not sent back
        if (message.getStatus() == 12) {
            return;
        }
        // A message that fails the base class's same-webview check ends here, and no callback is
        // made for it.
        if (!isSameWebview(message)) {
            return;
        }
        // The base class helper turns the message into a string, which is passed to the bridge's
        // response callback.
        jsBridge.jsResponseCallback(getDataString(message));
    }
}
