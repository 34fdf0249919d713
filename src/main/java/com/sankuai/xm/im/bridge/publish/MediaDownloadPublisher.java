/*
 * Connects the "dxsdk.mediaDownload" bridge publisher to media download events. createCallback
 * turns a ProtoResultListener into a MediaDownloadListener through ImEventBridge. publish casts
 * its Object argument to MediaDownloadListener and adds it to the IMClient singleton. Each method
 * first offers the call to PatchProxy, which can return its own result instead of running the
 * body.
 */
package com.sankuai.xm.im.bridge.publish;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.bridge.base.bridge_impl.proto_result.ProtoResultListener;
import com.sankuai.xm.im.bridge.business.proto.im.ImEventBridge;
import com.sankuai.xm.im.transfer.download.MediaDownloadListener;

public class MediaDownloadPublisher extends BridgePublisher {
    /**
     * Static redirect shared by all instances and consulted by each PatchProxy check below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public MediaDownloadPublisher() {
        super("dxsdk.mediaDownload");
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "b6d1968976ebc6b3b1d05b6fa574c054",
                4611686018427387904L)) {
            // The dispatch runs only when PatchProxy reports support for this constructor; the
            // superclass is already initialised with the name by then.
            PatchProxy.accessDispatch(args, this, redirect, false, "b6d1968976ebc6b3b1d05b6fa574c054");
        }
    }

    @Override
    public boolean publish(short appId, Object msgListener) {
        // Only MediaDownloadListener instances or null pass this cast; anything else throws
        // ClassCastException.
        return publishMediaDownload(appId, (MediaDownloadListener)msgListener);
    }

    @Override
    public Object createCallback(final ProtoResultListener listener) {
        return parseMediaDownload(listener);
    }

    public MediaDownloadListener parseMediaDownload(final ProtoResultListener listener) {
        Object[] args = {listener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "e549b6c85ea40b0a815aedbf8b94fbd5",
                4611686018427387904L)) {
            // The dispatched object is cast to MediaDownloadListener, so a replacement must supply
            // that type.
            return (MediaDownloadListener) PatchProxy.accessDispatch(args, this, redirect,
                    false, "e549b6c85ea40b0a815aedbf8b94fbd5");
        }
        return ImEventBridge.mediaDownloadListener(listener);
    }

    public boolean publishMediaDownload(short appId, MediaDownloadListener listener) {
        Object[] args = {new Short(appId), listener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "9497ac422a30b7c56a274ce9624760bd",
                4611686018427387904L)) {
            // Unboxing the returned Boolean throws NullPointerException if the dispatch yields
            // null.
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false,
                    "9497ac422a30b7c56a274ce9624760bd");
        }
        // The listener goes to the IMClient singleton without regard to appId, and success is
        // reported without checking the outcome.
        IMClient.getInstance().addMediaDownloadListener(listener);
        return true;
    }
}
