/*
 * Binds one Uri to a TakePhotoActivity.UriHandler so that handleUri can be scheduled as a plain
 * Runnable. It runs on whatever thread executes run(), and both values are fixed at construction.
 */
package com.sankuai.mhotel.egg.component.imagepicker.picture;

import android.net.Uri;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class UriDispatchTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final TakePhotoActivity.UriHandler handler;
    private final Uri uri;

    public UriDispatchTask(final TakePhotoActivity.UriHandler handler, final Uri uri) {
        this.handler = handler;
        this.uri = uri;
    }

    @Override
    public void run() {
        // The empty argument array shows that run takes no parameters. A redirect reported by
        // PatchProxy replaces the handleUri call entirely.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2e87131b2c0a1418692fdd54cfa59883", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2e87131b2c0a1418692fdd54cfa59883");
            return;
        }
        handler.handleUri(uri);
    }
}
