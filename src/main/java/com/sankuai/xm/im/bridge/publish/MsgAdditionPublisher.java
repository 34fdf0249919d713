/*
 * Connects the "dxsdk.msgAddition" bridge publisher, built for one app id, to message-addition
 * events. createCallback adapts a ProtoResultListener into a
 * MsgAdditionService.OnMsgAdditionListener via ImEventBridge. publish casts its argument to that
 * type and registers it with the MsgAdditionService found through ServiceManager, keyed by the app
 * id passed to publish. Unlike IMClient-based registration, this one can fail: publish returns
 * false when no MsgAdditionService is available. Every method lets PatchProxy take the call first.
 */
package com.sankuai.xm.im.bridge.publish;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.service.ServiceManager;
import com.sankuai.xm.im.bridge.base.bridge_impl.proto_result.ProtoResultListener;
import com.sankuai.xm.im.bridge.base.util.BridgeLog;
import com.sankuai.xm.im.bridge.business.proto.im.ImEventBridge;
import com.sankuai.xm.im.message.api.MsgAdditionService;

public class MsgAdditionPublisher extends BridgePublisher {
    /**
     * Static redirect shared by all instances and used in each PatchProxy check below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public MsgAdditionPublisher(short appId) {
        super("dxsdk.msgAddition", appId);
        // appId is boxed so that it fits the Object[] handed to PatchProxy.
        Object[] args = {new Short(appId)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "1824e594b53ce1cd592611adcf87274b",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "1824e594b53ce1cd592611adcf87274b");
        }
    }

    @Override
    public boolean publish(short appId, Object msgListener) {
        // The cast throws ClassCastException for other types, while null continues on to
        // registration.
        return publishMsgAddition(appId, (MsgAdditionService.OnMsgAdditionListener)msgListener);
    }

    @Override
    public Object createCallback(final ProtoResultListener protoListener) {
        return parseMsgAddition(protoListener);
    }

    public MsgAdditionService.OnMsgAdditionListener parseMsgAddition(final ProtoResultListener listener) {
        Object[] args = {listener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "efb793c5193c69ded7b53eb6e294726e",
                4611686018427387904L)) {
            return (MsgAdditionService.OnMsgAdditionListener) PatchProxy.accessDispatch(args, this, redirect,
                    false, "efb793c5193c69ded7b53eb6e294726e");
        }
        // The result has the OnMsgAdditionListener type that publish expects, so it can be passed
        // straight back in.
        return ImEventBridge.msgAdditionListener(listener);
    }

    public boolean publishMsgAddition(short appId, MsgAdditionService.OnMsgAdditionListener listener) {
        Object[] args = {new Short(appId), listener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "0a453ebb8b1b635beba320bac6f59007",
                4611686018427387904L)) {
            // A null dispatch result would make the Boolean unboxing throw NullPointerException.
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false,
                    "0a453ebb8b1b635beba320bac6f59007");
        }
        // The service is looked up on each call, so registration depends on whether ServiceManager
        // holds a MsgAdditionService at that moment.
        MsgAdditionService msgAddition = ServiceManager.getService(MsgAdditionService.class);
        if (msgAddition == null) {
            // With no service, nothing is registered and false tells the caller the listener is
            // not attached.
            BridgeLog.error("MsgAdditionPublisher::onRegister service not found");
            return false;
        }
        // Registration is per app id, so the same listener under a different appId is a separate
        // registration in the service.
        msgAddition.registerMsgAdditionListener(appId, listener);
        return true;
    }
}
