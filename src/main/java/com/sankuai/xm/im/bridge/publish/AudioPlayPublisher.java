/*
 * Publishes "dxsdk.audioPlay" events on channel -1. Its callback is an AudioPlayListener that
 * ImEventBridge builds from the given result listener.
 */
package com.sankuai.xm.im.bridge.publish;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.voicemail.AudioPlayListener;
import com.sankuai.xm.im.bridge.base.bridge_impl.proto_result.ProtoResultListener;
import com.sankuai.xm.im.bridge.business.proto.im.ImEventBridge;

public class AudioPlayPublisher extends BridgePublisher<AudioPlayListener> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public AudioPlayPublisher() {
        // This name becomes the "action" field of every message that sendMessage builds.
        super("dxsdk.audioPlay");
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = AudioPlayPublisher.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0a55f416c2767f1b742747c317084b95", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0a55f416c2767f1b742747c317084b95");
        }
    }

    @Override
    public AudioPlayListener createCallback(ProtoResultListener listener) {
        Object[] objArr = new Object[]{listener};
        ChangeQuickRedirect changeQuickRedirect = AudioPlayPublisher.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4d6296a5f2ec9458a1748e7bc5dd553d", 4611686018427387904L)) {
            return (AudioPlayListener) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4d6296a5f2ec9458a1748e7bc5dd553d");
        }
        // Given a PublisherCallback, the built listener fans events out to every bound container.
        // Through wrapCallback it reaches one listener only.
        return ImEventBridge.audioPlayListener(listener);
    }

    /**
     * Always returning false means bindEvent never sets registered, so every bind here fails with
     * a warning. wrapCallback still produces working callbacks.
     */
    @Override
    public boolean dispatch(short channelId, AudioPlayListener callback) {
        return false;
    }
}
