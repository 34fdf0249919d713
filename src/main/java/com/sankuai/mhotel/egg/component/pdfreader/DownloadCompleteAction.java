/*
 * Rx completion action that passes the shared callback to PdfNetFragment.notifyComplete on the
 * main thread the fragment observes on; that helper invokes the callback's onStart hook, which
 * stays empty unless a subclass overrides it.
 */
package com.sankuai.mhotel.egg.component.pdfreader;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action0;

public final class DownloadCompleteAction implements Action0 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final DownloadCallback callback;

    public DownloadCompleteAction(DownloadCallback callback) {
        this.callback = callback;
    }


    @Override
    public void call() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "83858c30f448d2998b7e7c135a40ab19", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "83858c30f448d2998b7e7c135a40ab19");
            return;
        }
        PdfNetFragment.notifyComplete(callback);
    }
}
