/*
 * Registers the "stat" JavaScript module with the bridge under project "mtalog" and version
 * "2.2.0". The bridge asks isSupport whether a call belongs here by matching b() against "stat",
 * and getCommand then supplies the command object that runs the call. Each getCommand call builds
 * a fresh StatJsNativeCommand, so no state carries over between calls.
 */
package com.meituan.android.common.statistics.mtnb;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.meituan.android.mtnb.CommandParam;
import com.meituan.android.mtnb.JsCommand;
import com.meituan.android.mtnb.JsModule;

public class StatJsNativeModule implements JsModule {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String MODULE_NAME = "stat";
    private static final String PROJECT_NAME = "mtalog";

    public StatJsNativeModule() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "57e79bfc79fea1278b7e7c60dbef4f67", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "57e79bfc79fea1278b7e7c60dbef4f67", new Class[0], Void.TYPE);
        }
    }

    @Override
    public Info getInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9670bae785fa3f60d2b8f6b4984d0b3c", 4611686018427387904L, new Class[0], Info.class)) {
            return (Info) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9670bae785fa3f60d2b8f6b4984d0b3c", new Class[0], Info.class);
        }
        // c() receives the project name, a() the module name and b() the version; this version
        // string is separate from the "1.0" returned by the command's getVersion.
        Info info = new Info();
        info.c(PROJECT_NAME);
        info.a(MODULE_NAME);
        info.b("2.2.0");
        return info;
    }

    @Override
    public boolean isSupport(CommandParam param) {
        if (PatchProxy.isSupport(new Object[]{param}, this, changeQuickRedirect, false, "41e46f3ad3e48042acaa7e4455d96ed3", 4611686018427387904L, new Class[]{CommandParam.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{param}, this, changeQuickRedirect, false, "41e46f3ad3e48042acaa7e4455d96ed3", new Class[]{CommandParam.class}, Boolean.TYPE)).booleanValue();
        }
        // Only an exact, case-sensitive "stat" is accepted. The command name is not checked here,
        // so every command under this module is routed to StatJsNativeCommand, which answers
        // anything but "log" with an empty string.
        if (param.b().equals(MODULE_NAME)) {
            return true;
        }
        return false;
    }

    @Override
    public JsCommand getCommand(CommandParam param) {
        if (PatchProxy.isSupport(new Object[]{param}, this, changeQuickRedirect, false, "f6e993cfe3ecf933c56e55b3129bd9fb", 4611686018427387904L, new Class[]{CommandParam.class}, JsCommand.class)) {
            return (JsCommand) PatchProxy.accessDispatch(new Object[]{param}, this, changeQuickRedirect, false, "f6e993cfe3ecf933c56e55b3129bd9fb", new Class[]{CommandParam.class}, JsCommand.class);
        }
        return new StatJsNativeCommand();
    }
}
