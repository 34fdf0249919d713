/*
 * Static entry point that hands out the SourceStorage backed by SourceStorageImpl and clears its
 * cache. Each method first asks PatchProxy whether a patch applies and, if so, returns the
 * dispatched result instead of running its own body.
 */
package com.meituan.android.mtplayer.video.proxy.sourcestorage;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 描述 存储提供类
 */
public class SourceStorageProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static SourceStorage getSourceStorage(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect changeQuickRedirect = SourceStorageProvider.changeQuickRedirect;
        // Hotfix patch hook: a loaded patch may replace this method's body
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "64c4cd09f62b01377dea25352d410278",
                4611686018427387904L)) {
            return (SourceStorage) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "64c4cd09f62b01377dea25352d410278");
        }
        // Passes the application context instead of the caller's own context, so an Activity given
        // here is not the one handed on.
        return SourceStorageImpl.getInstance(context.getApplicationContext());
    }

    public static void clearCache() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = SourceStorageProvider.changeQuickRedirect;
        // Hotfix patch hook: a loaded patch may replace this method's body
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "519eee02cced3d23650351e3d630637f",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "519eee02cced3d23650351e3d630637f");
            return;
        }
        // Calls a static method, so no Context is needed and no instance is fetched here.
        SourceStorageImpl.clearCache();
    }
}
