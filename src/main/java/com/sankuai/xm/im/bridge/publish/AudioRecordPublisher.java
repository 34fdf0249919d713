/*
 * Publishes "dxsdk.audioRecord" events on channel -1, adapting a result listener to an
 * AudioRecordListener through ImEventBridge.
 */
package com.sankuai.xm.im.bridge.publish;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.voicemail.AudioRecordListener;
import com.sankuai.xm.im.bridge.base.bridge_impl.proto_result.ProtoResultListener;
import com.sankuai.xm.im.bridge.business.proto.im.ImEventBridge;

public class AudioRecordPublisher extends BridgePublisher<AudioRecordListener> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public AudioRecordPublisher() {
        // This name is what sendMessage puts under "action", and presumably what registry lookups
        // compare against.
        super("dxsdk.audioRecord");
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = AudioRecordPublisher.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7353d04d394739164de51289d6e4ffbb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7353d04d394739164de51289d6e4ffbb");
        }
    }

    @Override
    public AudioRecordListener createCallback(ProtoResultListener listener) {
        Object[] objArr = new Object[]{listener};
        ChangeQuickRedirect changeQuickRedirect = AudioRecordPublisher.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e5f989c479618769b392dd3588ed94fb", 4611686018427387904L)) {
            return (AudioRecordListener) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e5f989c479618769b392dd3588ed94fb");
        }
        // The listener passed in is a PublisherCallback when called from bindEvent, or a
        // single-listener wrapper when called from wrapCallback.
        return ImEventBridge.audioRecordListener(listener);
    }

    /**
     * Since this returns false for every channel, bindEvent on this publisher always ends with
     * registered false and returns false.
     */
    @Override
    public boolean dispatch(short channelId, AudioRecordListener callback) {
        return false;
    }
}
