/*
 * Runnable that calls the owner builder's loadBitmap with the stored callback.
 * PicassoRequestBuilder.submitLoad puts one on its shared five-thread pool for each fetch, so
 * loading and the callback both happen on a worker thread.
 */
package com.sankuai.mhotel.egg.service.bitmapfacade.picasso;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.service.bitmapfacade.LoadCallback;

/**
 * 在线程池中同步加载Bitmap并回调结果
 */
public final class BitmapLoadTask implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;

    private final LoadCallback callback;
    private final PicassoRequestBuilder owner;

    public BitmapLoadTask(PicassoRequestBuilder owner, LoadCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4ad7c8cd1422ec8c1f02bb82db4c1930", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4ad7c8cd1422ec8c1f02bb82db4c1930");
            return;
        }
        // Any exception thrown by loadBitmap other than the IOException it handles escapes here.
        owner.loadBitmap(callback);
    }
}
