/*
 * Adapts the SDK's custom video processing callbacks to the library's VideoFrameListener. Each
 * frame pair is converted to Metrics.VideoFrame form and handed to the listener. The texture ids
 * the listener leaves on the converted frames are then written back into the SDK frames, and the
 * listener's return code goes back to the SDK.
 */
package com.sankuai.meituan.mtlive.mtrtc.tx;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtlive.mtrtc.library.TRTCTypeConverter;
import com.sankuai.meituan.mtlive.mtrtc.library.Metrics;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

/**
 * Bridges TRTC custom video processing to a TRTCTypeConverter.VideoFrameListener. Context create and
 * destroy events are forwarded one to one.
 */
public class MTTxRTCEngine$3 implements TRTCCloudListener.TRTCVideoFrameListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MTTxRTCEngine engine;
    public final TRTCTypeConverter.VideoFrameListener listener;

    public MTTxRTCEngine$3(MTTxRTCEngine engine, TRTCTypeConverter.VideoFrameListener listener) {
        this.engine = engine;
        this.listener = listener;
    }

    @Override
    public void onGLContextCreated() {
        // When PatchProxy reports a replacement for this method, the replacement runs and the
        // forwarding below is skipped; the same guard opens each method in this class.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "900e514e8141af4bfb11fc45d926a499", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "900e514e8141af4bfb11fc45d926a499");
            return;
        }
        listener.onGLContextCreated();
    }


    @Override
    public int onProcessVideoFrame(TRTCCloudDef.TRTCVideoFrame src, TRTCCloudDef.TRTCVideoFrame dest) {
        // The SDK gets the replacement's Integer result, unboxed, in place of the listener's.
        if (PatchProxy.isSupport(new Object[]{src, dest}, this, changeQuickRedirect, false, "5ef9a3daaa1b0b6f18ae1c35eab1fd50", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{src, dest}, this, changeQuickRedirect, false, "5ef9a3daaa1b0b6f18ae1c35eab1fd50");
        }
        // The write-back below reads src.texture, dest.texture and the converted frames' texture
        // fields, so all four must be non-null or it throws NullPointerException.
        Metrics.VideoFrame srcFrame = TrtcDataConverter.toVideoFrame(src);
        Metrics.VideoFrame destFrame = TrtcDataConverter.toVideoFrame(dest);
        int ret = listener.onProcessVideoFrame(srcFrame, destFrame);
        // Copying the ids back means that if the listener sets destFrame.texture.textureId to a
        // new id, say 7, the SDK's dest frame carries 7 when this method returns.
        src.texture.textureId = srcFrame.texture.textureId;
        dest.texture.textureId = destFrame.texture.textureId;
        return ret;
    }

    @Override
    public void onGLContextDestory() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8c589deacec886331bba85c7dab69cf8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8c589deacec886331bba85c7dab69cf8");
            return;
        }
        // The SDK's onGLContextDestory callback is mapped onto the listener's differently spelled
        // onGLContextDestroyed.
        listener.onGLContextDestroyed();
    }
}
