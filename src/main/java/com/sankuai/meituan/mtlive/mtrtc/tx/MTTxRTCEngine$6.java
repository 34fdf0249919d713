/*
 * Forwards five kinds of SDK audio frame callback to the wrapped listener, one call each. Before
 * each call, TrtcDataConverter.toAudioFrame turns the TRTCAudioFrame into the library's frame
 * type. The remote-user callback also passes the user id through as a separate argument. Each
 * forwarding method first yields to a PatchProxy replacement when one is installed.
 */
package com.sankuai.meituan.mtlive.mtrtc.tx;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtlive.mtrtc.library.TRTCTypeConverter;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

/**
 * Adapts TRTC audio frame callbacks to a TRTCTypeConverter.AudioFrameListener. Captured, locally
 * processed, per-remote-user, mixed-playback and fully mixed frames are each converted with
 * toAudioFrame before being handed on. Ear-monitor frames are the one kind never passed to the
 * listener. The listener must be non-null, and it is called on whichever thread the SDK delivers
 * audio from.
 */
public class MTTxRTCEngine$6 implements TRTCCloudListener.TRTCAudioFrameListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MTTxRTCEngine engine;
    public final TRTCTypeConverter.AudioFrameListener listener;

    public MTTxRTCEngine$6(MTTxRTCEngine engine, TRTCTypeConverter.AudioFrameListener listener) {
        this.engine = engine;
        this.listener = listener;
    }

    @Override
    public void onCapturedAudioFrame(TRTCCloudDef.TRTCAudioFrame trtcAudioFrame) {
        // If PatchProxy reports a replacement, it receives the raw SDK frame, and the conversion
        // and forwarding below do not run.
        if (PatchProxy.isSupport(new Object[]{trtcAudioFrame}, this, changeQuickRedirect, false, "b9bf481892d27e40664018ab4549199a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{trtcAudioFrame}, this, changeQuickRedirect, false, "b9bf481892d27e40664018ab4549199a");
            return;
        }
        // The listener receives the converted frame, and nothing is copied back into
        // trtcAudioFrame afterwards, so unlike the video processing adapter this path hands no
        // changed data back to the SDK.
        listener.onCapturedAudioFrame(TrtcDataConverter.toAudioFrame(trtcAudioFrame));
    }

    @Override
    public void onLocalProcessedAudioFrame(TRTCCloudDef.TRTCAudioFrame trtcAudioFrame) {
        if (PatchProxy.isSupport(new Object[]{trtcAudioFrame}, this, changeQuickRedirect, false, "aa00c0cae7efea0d65bbf6c102ed6e27", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{trtcAudioFrame}, this, changeQuickRedirect, false, "aa00c0cae7efea0d65bbf6c102ed6e27");
            return;
        }
        listener.onLocalProcessedAudioFrame(TrtcDataConverter.toAudioFrame(trtcAudioFrame));
    }

    @Override
    public void onRemoteUserAudioFrame(TRTCCloudDef.TRTCAudioFrame trtcAudioFrame, String userId) {
        if (PatchProxy.isSupport(new Object[]{trtcAudioFrame, userId}, this, changeQuickRedirect, false, "84e2a5b6a6063ec13397a658eaa84d03", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{trtcAudioFrame, userId}, this, changeQuickRedirect, false, "84e2a5b6a6063ec13397a658eaa84d03");
            return;
        }
        // userId goes through unchanged as the listener's second argument, after the converted
        // frame.
        listener.onRemoteUserAudioFrame(TrtcDataConverter.toAudioFrame(trtcAudioFrame), userId);
    }

    @Override
    public void onMixedPlayAudioFrame(TRTCCloudDef.TRTCAudioFrame trtcAudioFrame) {
        if (PatchProxy.isSupport(new Object[]{trtcAudioFrame}, this, changeQuickRedirect, false, "c69afe39f9c53ccc387b99edd3adac30", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{trtcAudioFrame}, this, changeQuickRedirect, false, "c69afe39f9c53ccc387b99edd3adac30");
            return;
        }
        // Mixed-playback and fully mixed frames use the same single toAudioFrame conversion as the
        // captured and processed paths.
        listener.onMixedPlayAudioFrame(TrtcDataConverter.toAudioFrame(trtcAudioFrame));
    }

    @Override
    public void onMixedAllAudioFrame(TRTCCloudDef.TRTCAudioFrame trtcAudioFrame) {
        if (PatchProxy.isSupport(new Object[]{trtcAudioFrame}, this, changeQuickRedirect, false, "7f0663061dc5e347e97fe56cd4351778", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{trtcAudioFrame}, this, changeQuickRedirect, false, "7f0663061dc5e347e97fe56cd4351778");
            return;
        }
        listener.onMixedAllAudioFrame(TrtcDataConverter.toAudioFrame(trtcAudioFrame));
    }

    /**
     * Unlike the other callbacks in this class, this one has no PatchProxy check.
     */
    @Override
    public void onVoiceEarMonitorAudioFrame(TRTCCloudDef.TRTCAudioFrame trtcAudioFrame) {
        // Ear-monitor frames are not forwarded.
    }
}
