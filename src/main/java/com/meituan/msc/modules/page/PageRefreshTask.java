/*
 * Wraps a page in a Runnable that refreshes it, so a refresh can be posted or run later. ofPage
 * creates the task, and run passes the stored page to Page.refreshPage.
 */
package com.meituan.msc.modules.page;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PageRefreshTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once in the constructor, so every run refreshes this same page.
     */
    private final Page page;

    public PageRefreshTask(Page page) {
        this.page = page;
    }

    public static Runnable ofPage(Page page) {
        Object[] objArr = {page};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If an installed patch supports this call, the patch's result is returned instead of a
        // new task.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e8204db674f41999a992ec1a5f96cca3", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e8204db674f41999a992ec1a5f96cca3");
        }
        return new PageRefreshTask(page);
    }

    @Override // java.lang.Runnable
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "01a1f284640594bee305788ffbbbc1fc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "01a1f284640594bee305788ffbbbc1fc");
        } else {
            Page.refreshPage(this.page);
        }
    }
}
