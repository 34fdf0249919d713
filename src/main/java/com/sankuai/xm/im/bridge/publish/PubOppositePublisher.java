/*
 * Connects the "dxsdk.pubOpposite" bridge publisher, built for one app id, to public-account
 * opposite-change events. createCallback wraps a ProtoResultListener as a
 * PubOppositeController.PubOppositeChangeListener via ImEventBridge. publish casts its argument to
 * that type and adds it to the IMClient singleton under the app id given to publish. That app id
 * is independent of the one given to the constructor. All methods check PatchProxy before running
 * their bodies.
 */
package com.sankuai.xm.im.bridge.publish;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.bridge.base.bridge_impl.proto_result.ProtoResultListener;
import com.sankuai.xm.im.bridge.business.proto.im.ImEventBridge;
import com.sankuai.xm.im.message.opposite.PubOppositeController;

public class PubOppositePublisher extends BridgePublisher {
    /**
     * Static redirect shared across instances and passed to every PatchProxy.isSupport call below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public PubOppositePublisher(short appId) {
        super("dxsdk.pubOpposite", appId);
        // appId is boxed with new Short so the Object[] can carry it to PatchProxy.
        Object[] args = {new Short(appId)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "f24cbff4a866b2c912fd0f78b86caaac",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "f24cbff4a866b2c912fd0f78b86caaac");
        }
    }

    @Override
    public boolean publish(short appId, Object msgListener) {
        // Only PubOppositeChangeListener instances or null get past this cast; any other type
        // throws ClassCastException.
        return publishPubOppositeListener(appId, (PubOppositeController.PubOppositeChangeListener)msgListener);
    }

    @Override
    public Object createCallback(final ProtoResultListener listener) {
        return parsePubOppositeListener(listener);
    }

    public PubOppositeController.PubOppositeChangeListener parsePubOppositeListener(final ProtoResultListener listener) {
        Object[] args = {listener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "8b3da7b46631307e9ab1ec650cfd82c9",
                4611686018427387904L)) {
            return (PubOppositeController.PubOppositeChangeListener) PatchProxy.accessDispatch(args, this,
                    redirect, false, "8b3da7b46631307e9ab1ec650cfd82c9");
        }
        // ImEventBridge builds the adapter, whose type is the one that publish casts back to.
        return ImEventBridge.pubOppositeListener(listener);
    }

    public boolean publishPubOppositeListener(short appId, PubOppositeController.PubOppositeChangeListener listener) {
        Object[] args = {new Short(appId), listener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "f7386ac82b6bda865ff3ea49f2bc958e",
                4611686018427387904L)) {
            // Returning the unboxed Boolean throws NullPointerException if the dispatch result is
            // null.
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false,
                    "f7386ac82b6bda865ff3ea49f2bc958e");
        }
        // IMClient keys this listener by the appId parameter, and success is reported without
        // checking the outcome of the call.
        IMClient.getInstance().addPubOppositeListener(appId, listener);
        return true;
    }
}
