/*
 * Callback that forwards each message body from the dialog implementation to JS through
 * DialogManager.sendBodyToJs.
 */
package com.sankuai.mhotel.egg.service.dialogManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class JsMessageCallback implements DialogManagerCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Single stateless instance, registered with the implementation in DialogManager.init.
     */
    public static final DialogManagerCallback INSTANCE = new JsMessageCallback();

    @Override
    public void callback(DialogManagerMsgBody body) {
        if (PatchProxy.isSupport(new Object[]{body}, this, changeQuickRedirect, false, "901f2ea7ac6e9b6709755d0c238cdb26", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{body}, this, changeQuickRedirect, false, "901f2ea7ac6e9b6709755d0c238cdb26");
            return;
        }
        // The body is serialized to JSON and then sent by local broadcast.
        DialogManager.sendBodyToJs(body);
    }
}
