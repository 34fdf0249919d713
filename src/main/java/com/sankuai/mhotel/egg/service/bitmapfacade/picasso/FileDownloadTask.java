/*
 * Wraps one file download as a Runnable so it can run on an executor. run passes the stored
 * request, callback and target file to PicassoRequest.downloadTo. If PatchProxy reports a redirect
 * for run, the call is forwarded instead and no download happens.
 */
package com.sankuai.mhotel.egg.service.bitmapfacade.picasso;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.service.bitmapfacade.ValueConsumer;

import java.io.File;

public final class FileDownloadTask implements Runnable {

    private final File file;

    private final ValueConsumer callback;

    private final PicassoRequest loader;

    public static ChangeQuickRedirect changeQuickRedirect;

    public FileDownloadTask(PicassoRequest loader, ValueConsumer callback, File file) {
        this.loader = loader;
        this.callback = callback;
        this.file = file;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            return;
        }

        loader.downloadTo(callback, file);
    }
}
