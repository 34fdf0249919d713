/*
 * Wraps a BlinkNodeManager in a Runnable so that BlinkNodeManager.startRenderTraceNow can be
 * posted or scheduled for that manager. The create factory returns a new task per call unless
 * PatchProxy supplies a replacement. When run, the task passes its stored manager to the static
 * startRenderTraceNow; a patched run delegates and skips that call.
 */
package com.meituan.msc.blink;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class NodeCleanupTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fixed at construction and passed unchanged to startRenderTraceNow on each unpatched run.
     */
    private final BlinkNodeManager manager;

    public NodeCleanupTask(BlinkNodeManager manager) {
        this.manager = manager;
    }

    public static Runnable create(BlinkNodeManager manager) {
        Object[] objArr = new Object[]{manager};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "6af18f843c0ce0194f1a1e04c0d26303", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "6af18f843c0ce0194f1a1e04c0d26303");
        }
        return new NodeCleanupTask(manager);
    }

    @Override // java.lang.Runnable
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2ab3095a29393e4f65e5c34ce390c04b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2ab3095a29393e4f65e5c34ce390c04b");
        } else {
            BlinkNodeManager.startRenderTraceNow(this.manager);
        }
    }
}
