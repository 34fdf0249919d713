/*
 * Connects the "dxsdk.personOpposite" bridge publisher, built for one app id, to person
 * opposite-change events. createCallback adapts a ProtoResultListener into an
 * OppositeController.OnOppositeChangeListener via ImEventBridge. publish casts its argument to
 * that type and adds it to the IMClient singleton under the app id passed to publish. That app id
 * is not necessarily the one given to the constructor. Each method first lets PatchProxy decide
 * whether to dispatch.
 */
package com.sankuai.xm.im.bridge.publish;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.bridge.base.bridge_impl.proto_result.ProtoResultListener;
import com.sankuai.xm.im.bridge.business.proto.im.ImEventBridge;
import com.sankuai.xm.im.message.opposite.OppositeController;

public class PersonOppositePublisher extends BridgePublisher {
    /**
     * Static redirect read by every PatchProxy check of this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public PersonOppositePublisher(short appId) {
        super("dxsdk.personOpposite", appId);
        // The constructor's appId is boxed into the argument array that PatchProxy receives.
        Object[] args = {new Short(appId)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "faa16efb4063bcb10d70d8b01bbdeb0c",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "faa16efb4063bcb10d70d8b01bbdeb0c");
        }
    }

    @Override
    public boolean publish(short appId, Object msgListener) {
        // A listener of another type throws ClassCastException; null is passed through unchanged.
        return publishPersonOppositeListener(appId, (OppositeController.OnOppositeChangeListener)msgListener);
    }

    @Override
    public Object createCallback(final ProtoResultListener listener) {
        return parsePersonOppositeListener(listener);
    }

    public OppositeController.OnOppositeChangeListener parsePersonOppositeListener(final ProtoResultListener listener) {
        Object[] args = {listener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "2438bedfcdbd6b46eb4e779f8f0020e2",
                4611686018427387904L)) {
            return (OppositeController.OnOppositeChangeListener) PatchProxy.accessDispatch(args, this,
                    redirect, false, "2438bedfcdbd6b46eb4e779f8f0020e2");
        }
        // The adapter returned here matches the cast in publish, so createCallback output can be
        // published directly.
        return ImEventBridge.personOppositeListener(listener);
    }

    public boolean publishPersonOppositeListener(short appId, OppositeController.OnOppositeChangeListener listener) {
        Object[] args = {new Short(appId), listener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "280b9f9ee4d22c6e5fdcf1dd8766d5a2",
                4611686018427387904L)) {
            // The dispatched Boolean is unboxed, so a null result would throw
            // NullPointerException.
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false,
                    "280b9f9ee4d22c6e5fdcf1dd8766d5a2");
        }
        // The appId argument, not the constructor's app id, selects where IMClient files the
        // listener, and true is returned unconditionally.
        IMClient.getInstance().addOppositeListener(appId, listener);
        return true;
    }
}
