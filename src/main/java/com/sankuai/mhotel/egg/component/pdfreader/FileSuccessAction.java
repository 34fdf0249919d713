/*
 * Rx onNext action that receives the File produced by ResponseToFileMapper and passes it to the
 * callback's onSuccess via PdfNetFragment.notifySuccess. It runs on the main thread and, per Rx
 * ordering, fires before the completion action.
 */
package com.sankuai.mhotel.egg.component.pdfreader;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

import rx.functions.Action1;

public final class FileSuccessAction implements Action1<File> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final DownloadCallback callback;

    public FileSuccessAction(DownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void call(File file) {
        if (PatchProxy.isSupport(new Object[]{file}, this, changeQuickRedirect, false, "2a0f187095351cf20f3c180dfa7ea1e0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{file}, this, changeQuickRedirect, false, "2a0f187095351cf20f3c180dfa7ea1e0");
            return;
        }
        PdfNetFragment.notifySuccess(callback, file);
    }
}
