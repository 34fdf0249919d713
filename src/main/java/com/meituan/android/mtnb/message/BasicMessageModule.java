/*
 * Registers the "subscribe", "unsubscribe" and "publish" command names with their handler classes
 * for a module named "message" under business "basic", version "0.0.1"; the three getters return
 * these fixed strings.
 */
package com.meituan.android.mtnb.message;

import com.meituan.android.mtnb.JsAbstractModule;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BasicMessageModule extends JsAbstractModule {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    protected void onInit() {
        // If a redirect is set and PatchProxy supports it, PatchProxy handles the call and no
        // command is registered.
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10211)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 10211);
            return;
        }
        addCommand("subscribe", SubscribeCommand.class);
        addCommand("unsubscribe", UnSubscribeMessageCommand.class);
        addCommand("publish", PublishCommand.class);
    }

    @Override
    protected String getCurrentName() {
        return "message";
    }

    @Override
    protected String getBusinessName() {
        return "basic";
    }

    @Override
    protected String getVersion() {
        return "0.0.1";
    }
}
