/*
 * Rx error action that forwards any Throwable from the download chain to the callback's onError
 * via PdfNetFragment.notifyError. This includes the unchecked wrapper around a write IOException.
 * It is subscribed after observeOn(mainThread), so onError runs on the main thread.
 */
package com.sankuai.mhotel.egg.component.pdfreader;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class DownloadErrorAction implements Action1<Throwable> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final DownloadCallback callback;

    public DownloadErrorAction(DownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void call(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "99d317b37277a799e398a63be97325ec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "99d317b37277a799e398a63be97325ec");
            return;
        }
        PdfNetFragment.notifyError(callback, throwable);
    }
}
