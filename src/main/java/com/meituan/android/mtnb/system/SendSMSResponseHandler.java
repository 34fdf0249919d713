/*
 * Forwards the result of a send-SMS command to the script through the bridge, as long as the
 * result code is 10.
 */
package com.meituan.android.mtnb.system;

import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.meituan.android.mtnb.CommandResult;

public class SendSMSResponseHandler extends JsAbstractResponseHandler {

    public static ChangeQuickRedirect changeQuickRedirect;

    public SendSMSResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    protected void onHanderResult(CommandResult commandResult) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{commandResult}, this, changeQuickRedirect, false, 9888)) {
            PatchProxy.accessDispatchVoid(new Object[]{commandResult}, this, changeQuickRedirect, false, 9888);
        } else {
            // A null result or any other code sends nothing back to the script.
            if (commandResult != null && commandResult.getResultCode() == 10) {
                jsBridge.jsResponseCallback(getDataString(commandResult));
            }
        }
    }
}
