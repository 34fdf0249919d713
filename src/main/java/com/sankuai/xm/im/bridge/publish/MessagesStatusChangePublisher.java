/*
 * Connects the "dxsdk.messagesStatusChange" bridge publisher to message status changes.
 * createCallback adapts a ProtoResultListener into an IMClient.MessagesStatusListener through
 * ImEventBridge. publish casts its argument to that same type and returns whatever
 * publishMessagesStatusChange returns. The constructor and createCallback path first ask
 * PatchProxy whether to dispatch the call.
 */
package com.sankuai.xm.im.bridge.publish;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.bridge.base.bridge_impl.proto_result.ProtoResultListener;
import com.sankuai.xm.im.bridge.business.proto.im.ImEventBridge;

public class MessagesStatusChangePublisher extends BridgePublisher {
    /**
     * Static redirect passed to the PatchProxy checks in the constructor and in
     * parseMessagesStatusListener.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public MessagesStatusChangePublisher() {
        super("dxsdk.messagesStatusChange");
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // The constructor's empty argument array is offered to PatchProxy after super has stored
        // the name.
        if (PatchProxy.isSupport(args, this, redirect, false, "edf7fe13fdb3c052739f0e36435fc5a5",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "edf7fe13fdb3c052739f0e36435fc5a5");
        }
    }

    @Override
    public boolean publish(short appId, Object msgListener) {
        // Other listener types throw ClassCastException here; null is forwarded as is.
        return publishMessagesStatusChange(appId, (IMClient.MessagesStatusListener)msgListener);
    }

    @Override
    public Object createCallback(final ProtoResultListener listener) {
        return parseMessagesStatusListener(listener);
    }

    public IMClient.MessagesStatusListener parseMessagesStatusListener(final ProtoResultListener listener) {
        Object[] args = {listener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "dc9e82e3f2a49df01c8bb380edda3dc5",
                4611686018427387904L)) {
            return (IMClient.MessagesStatusListener) PatchProxy.accessDispatch(args, this, redirect, false,
                    "dc9e82e3f2a49df01c8bb380edda3dc5");
        }
        // ImEventBridge.messageStatusListener builds the adapter whose type matches the cast in
        // publish.
        return ImEventBridge.messageStatusListener(listener);
    }

    public boolean publishMessagesStatusChange(short appId, IMClient.MessagesStatusListener listener) {
        return false;
    }
}
