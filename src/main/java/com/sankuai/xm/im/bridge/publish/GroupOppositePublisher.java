/*
 * Connects the "dxsdk.groupOpposite" bridge publisher, built for one app id, to group
 * opposite-change events. createCallback turns a ProtoResultListener into a
 * GroupOppositeController.OnGroupOppositeChangeListener via ImEventBridge. publish casts its
 * argument to that type and registers it on the IMClient singleton under the app id given to
 * publish. That app id is not tied to the one passed to the constructor. Every method lets
 * PatchProxy take the call first.
 */
package com.sankuai.xm.im.bridge.publish;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.bridge.base.bridge_impl.proto_result.ProtoResultListener;
import com.sankuai.xm.im.bridge.business.proto.im.ImEventBridge;
import com.sankuai.xm.im.message.opposite.GroupOppositeController;

public class GroupOppositePublisher extends BridgePublisher {
    /**
     * Static redirect read by each PatchProxy check below and shared across instances.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public GroupOppositePublisher(short appId) {
        super("dxsdk.groupOpposite", appId);
        // appId is boxed with new Short so it can sit in the Object[] that PatchProxy inspects.
        Object[] args = {new Short(appId)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "2b7620efc8e626f5ec45e368a6df8938",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "2b7620efc8e626f5ec45e368a6df8938");
        }
    }

    @Override
    public boolean publish(short appId, Object msgListener) {
        // Casting fails with ClassCastException for other listener types, but null goes through to
        // registration.
        return publishGroupOppositeListener(appId, (GroupOppositeController.OnGroupOppositeChangeListener)msgListener);
    }

    @Override
    public Object createCallback(final ProtoResultListener listener) {
        return parseGroupOppositeListener(listener);
    }

    public GroupOppositeController.OnGroupOppositeChangeListener parseGroupOppositeListener(final ProtoResultListener listener) {
        Object[] args = {listener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "7974c704b4a5b731f5b9a84e69c1715c",
                4611686018427387904L)) {
            return (GroupOppositeController.OnGroupOppositeChangeListener) PatchProxy.accessDispatch(args, this,
                    redirect, false, "7974c704b4a5b731f5b9a84e69c1715c");
        }
        // The returned listener is the type that publish casts to, so it can be registered
        // directly.
        return ImEventBridge.groupOppositeListener(listener);
    }

    public boolean publishGroupOppositeListener(short appId, GroupOppositeController.OnGroupOppositeChangeListener listener) {
        Object[] args = {new Short(appId), listener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "85711af1faa107d4ba885cebdb3f37a1",
                4611686018427387904L)) {
            // A null dispatch result would throw NullPointerException when the Boolean is unboxed.
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false,
                    "85711af1faa107d4ba885cebdb3f37a1");
        }
        // The listener is keyed by the appId argument here, not by the app id stored by the
        // superclass constructor.
        IMClient.getInstance().addGroupOppositeListener(appId, listener);
        return true;
    }
}
