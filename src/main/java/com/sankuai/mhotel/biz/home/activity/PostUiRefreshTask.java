/*
 * Runnable wrapper that calls postUiRefresh on the MainActivity passed to its constructor, so the
 * call can be handed to anything that takes a Runnable.
 */
package com.sankuai.mhotel.biz.home.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PostUiRefreshTask implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    private final MainActivity mainActivity;

    public PostUiRefreshTask(final MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void run() {
        // If a patch redirect claims run, it is dispatched and postUiRefresh is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9fbe9088d2ee9d3310cc522e9bbff320", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9fbe9088d2ee9d3310cc522e9bbff320");
            return;
        }
        mainActivity.postUiRefresh();
    }
}
