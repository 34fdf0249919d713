/*
 * A Runnable with no state whose run drains SwitcherManager's pending queue through
 * runPendingRunnables. Its one shared instance is what SwitcherManager posts to the main thread
 * after every create switcher has been counted.
 */
package com.sankuai.mhotel.egg.service.appswitcher;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class RunPendingTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Runnable instance = new RunPendingTask();

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a54f5cf58d3237533e1c6931c0c12099", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a54f5cf58d3237533e1c6931c0c12099");
            return;
        }
        SwitcherManager.runPendingRunnables();
    }
}
