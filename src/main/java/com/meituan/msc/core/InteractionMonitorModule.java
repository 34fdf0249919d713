/*
 * Exposes one synchronous method under the module name InteractionMonitor, which acknowledges
 * every touch event with true and ignores all four arguments.
 */
package com.meituan.msc.core;

import com.meituan.msc.modules.manager.MSCMethod;
import com.meituan.msc.modules.manager.ModuleName;
import com.meituan.msc.modules.manager.ModuleBase;
import com.meituan.robust.ChangeQuickRedirect;

@ModuleName(name = "InteractionMonitor")
public class InteractionMonitorModule extends ModuleBase {

    public static ChangeQuickRedirect changeQuickRedirect;
    @MSCMethod(isSync = true)
    public boolean ackTouchEvent(String type, int viewTag, boolean forceMainThread, String data) {
        return true;
    }
}
