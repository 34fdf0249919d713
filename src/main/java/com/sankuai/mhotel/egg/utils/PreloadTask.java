/*
 * A Runnable that carries one inflater and layout id to a background executor; when run, it
 * inflates that layout into ViewCache's queue for the id. ViewCache.preload creates and submits
 * it.
 */
package com.sankuai.mhotel.egg.utils;

import android.view.LayoutInflater;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

// preload view task for view inflation.
public final class PreloadTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final LayoutInflater inflater;
    private final int layoutId;

    public PreloadTask(LayoutInflater inflater, int layoutId) {
        this.inflater = inflater;
        this.layoutId = layoutId;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c66f770ff2f05a68cc08379508f1c31d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c66f770ff2f05a68cc08379508f1c31d");
            return;
        }
        // Runs on the executor's thread, and the view is kept only if preload has registered a
        // queue for this id.
        ViewCache.cacheView(inflater, layoutId);
    }
}
