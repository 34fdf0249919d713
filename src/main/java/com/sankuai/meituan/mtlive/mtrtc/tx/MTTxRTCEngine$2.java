package com.sankuai.meituan.mtlive.mtrtc.tx;

import android.graphics.Bitmap;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtlive.mtrtc.library.TRTCTypeConverter;
import com.tencent.trtc.TRTCCloudListener;

/**
 * Passes a TRTC snapshot straight through to a TRTCTypeConverter.SnapshotListener. The bitmap is handed on
 * as received, on whatever thread the SDK calls from. The listener must be non-null.
 */
public class MTTxRTCEngine$2 implements TRTCCloudListener.TRTCSnapshotListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MTTxRTCEngine engine;
    public final TRTCTypeConverter.SnapshotListener listener;

    public MTTxRTCEngine$2(MTTxRTCEngine engine, TRTCTypeConverter.SnapshotListener listener) {
        this.engine = engine;
        this.listener = listener;
    }

    @Override
    public void onSnapshotComplete(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, "cdbaf9897b283660d9e4e732a154b2d1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, "cdbaf9897b283660d9e4e732a154b2d1");
            return;
        }
        listener.onSnapshotComplete(bitmap);
    }
}
