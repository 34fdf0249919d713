package com.sankuai.mhotel.egg.component.imagepicker.picture;

import android.net.Uri;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 把 Uri 交给 PhotoSaveThread 处理的任务
 */
public final class UriRunnable implements Runnable {
    /**
     * Calls callback.sendResult with the Uri fixed at construction. The call happens on
     * whichever thread executes this runnable, not the thread that created it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final TakePhotoActivity.PhotoSaveThread callback;
    private final Uri uri;

    public UriRunnable(TakePhotoActivity.PhotoSaveThread callback, Uri uri) {
        this.callback = callback;
        this.uri = uri;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2e87131b2c0a1418692fdd54cfa59883", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2e87131b2c0a1418692fdd54cfa59883");
            return;
        }
        callback.sendResult(uri);
    }
}
