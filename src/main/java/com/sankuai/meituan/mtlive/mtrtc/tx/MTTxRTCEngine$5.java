/*
 * Converts each frame the SDK renders with TrtcDataConverter.toVideoFrame and calls the wrapped
 * VideoRenderListener with the user id and stream type unchanged; only the PatchProxy method key
 * differs from the preceding adapter.
 */
package com.sankuai.meituan.mtlive.mtrtc.tx;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtlive.mtrtc.library.TRTCTypeConverter;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

/**
 * This adapter has the same shape as the previous one. It is a second, separate instance wrapping
 * a TRTCTypeConverter.VideoRenderListener.
 */
public class MTTxRTCEngine$5 implements TRTCCloudListener.TRTCVideoRenderListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MTTxRTCEngine engine;
    public final TRTCTypeConverter.VideoRenderListener listener;

    /**
     * Stores both arguments; listener must be non-null, since onRenderVideoFrame calls it without
     * a check.
     */
    public MTTxRTCEngine$5(MTTxRTCEngine engine, TRTCTypeConverter.VideoRenderListener listener) {
        this.engine = engine;
        this.listener = listener;
    }

    @Override
    public void onRenderVideoFrame(String userId, int streamType, TRTCCloudDef.TRTCVideoFrame videoFrame) {
        if (PatchProxy.isSupport(new Object[]{userId, new Integer(streamType), videoFrame}, this, changeQuickRedirect, false, "b5e6a3cda711f7e84927ebc206865faa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{userId, new Integer(streamType), videoFrame}, this, changeQuickRedirect, false, "b5e6a3cda711f7e84927ebc206865faa");
            return;
        }
        // One conversion happens per rendered frame, and the converted frame is the only view of
        // videoFrame the listener gets; no field is copied back afterwards.
        listener.onRenderVideoFrame(userId, streamType, TrtcDataConverter.toVideoFrame(videoFrame));
    }
}
