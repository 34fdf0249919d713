/*
 * Wraps one request to save an image into a file as a Runnable, so the download can start on
 * whatever thread runs it. The constructor stores the request builder, the callback and the target
 * file. run passes the callback and file to the builder's downloadToFile, which is left to report
 * the result.
 */
package com.sankuai.mhotel.egg.service.bitmapfacade.picasso;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.service.bitmapfacade.BitmapLoadCallback;

import java.io.File;

public final class BitmapSaveTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final PicassoRequestBuilder request;

    private final File file;

    private final BitmapLoadCallback callback;

    public BitmapSaveTask(PicassoRequestBuilder requestBuilder, BitmapLoadCallback callback, File file) {
        this.request = requestBuilder;
        this.callback = callback;
        this.file = file;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ea7c9517e5224509b60491c429875c3f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ea7c9517e5224509b60491c429875c3f");
            return;
        }
        this.request.downloadToFile(this.callback, this.file);
    }
}
