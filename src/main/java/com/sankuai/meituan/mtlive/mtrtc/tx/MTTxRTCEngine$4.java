/*
 * Passes each frame the SDK renders through TrtcDataConverter.toVideoFrame, then gives the result
 * to the wrapped VideoRenderListener along with the user id and stream type; the constructor only
 * stores its two arguments.
 */
package com.sankuai.meituan.mtlive.mtrtc.tx;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtlive.mtrtc.library.TRTCTypeConverter;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

/**
 * Converts each TRTC rendered frame for a TRTCTypeConverter.VideoRenderListener. The user id and stream
 * type pass through unchanged.
 */
public class MTTxRTCEngine$4 implements TRTCCloudListener.TRTCVideoRenderListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MTTxRTCEngine engine;
    public final TRTCTypeConverter.VideoRenderListener listener;

    public MTTxRTCEngine$4(MTTxRTCEngine engine, TRTCTypeConverter.VideoRenderListener listener) {
        this.engine = engine;
        this.listener = listener;
    }

    @Override
    public void onRenderVideoFrame(String userId, int streamType, TRTCCloudDef.TRTCVideoFrame videoFrame) {
        // A PatchProxy replacement, when installed, receives the raw SDK frame, and the conversion
        // below is skipped.
        if (PatchProxy.isSupport(new Object[]{userId, new Integer(streamType), videoFrame}, this, changeQuickRedirect, false, "2992fe6a8e1b8bab6b21baac0559526a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{userId, new Integer(streamType), videoFrame}, this, changeQuickRedirect, false, "2992fe6a8e1b8bab6b21baac0559526a");
            return;
        }
        // Nothing is written back to videoFrame after the call, unlike the processing adapter, so
        // changes the listener makes to its converted frame do not reach the SDK through this
        // method.
        listener.onRenderVideoFrame(userId, streamType, TrtcDataConverter.toVideoFrame(videoFrame));
    }
}
