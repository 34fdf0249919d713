/*
 * Wraps a deferred page reload as a Runnable. The create factory captures a page controller, an
 * index and a timestamp. When run executes, it passes them to PageController.reload. Both the
 * factory and run first offer the call to a Robust hotfix patch, and when one applies they return
 * the patch's result instead.
 */
package com.meituan.msc.modules.page.render;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ReloadTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Final and set once, so a posted task reloads with the values from its creation, not with
     * those current when it runs.
     */
    private final int index;
    private final PageController owner;
    private final long timestamp;

    public ReloadTask(PageController pageController, int i, long j) {
        this.owner = pageController;
        this.index = i;
        this.timestamp = j;
    }

    public static Runnable create(PageController pageController, int i, long j) {
        // The null target and true flag mark a static call for the patch dispatcher.
        Object[] os = {pageController, new Integer(i), new Long(j)};
        ChangeQuickRedirect changeQuickRedirect = ReloadTask.changeQuickRedirect;
        // Robust hotfix hook: a loaded patch may replace this method
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "9988f62575171b0f5746fce619e5272e",
                4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "9988f62575171b0f5746fce619e5272e");
        }
        return new ReloadTask(pageController, i, j);
    }

    @Override
    public void run() {
        // Empty argument array, since run takes no parameters.
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ReloadTask.changeQuickRedirect;
        // Robust hotfix hook: a loaded patch may replace this method
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "8605125acf722e7c4e89e030b7fce9d0",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "8605125acf722e7c4e89e030b7fce9d0");
            return;
        }
        // Delegates to the static reload, passing the captured controller as its first argument.
        PageController.reload(this.owner, this.index, this.timestamp);
    }
}
