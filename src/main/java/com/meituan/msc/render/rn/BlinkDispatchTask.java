/*
 * Shared Runnable whose only job is to call TextLayoutNode.releaseMeasureViews(). Callers fetch
 * the single instance through getInstance() and hand it to whatever schedules it.
 */
package com.meituan.msc.render.rn;

import com.meituan.msc.blink.TextLayoutNode;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class BlinkDispatchTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final BlinkDispatchTask instance;

    public static Runnable getInstance() {
        return instance;
    }

    static {
        BlinkDispatchTask task = new BlinkDispatchTask();
        instance = task;
    }

    @Override
    public void run() {
        Object[] o = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When the patch proxy reports support, the patch body runs instead and the release call
        // below is skipped.
        if (PatchProxy.isSupport(o, this, redirect, false, "7d3b7e7f1bd228a86320a2ef10990d39",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(o, this, redirect, false, "7d3b7e7f1bd228a86320a2ef10990d39");
            return;
        }
        TextLayoutNode.releaseMeasureViews();
    }
}
