/*
 * Connects the "dxsdk.messages" event to IMClient listeners. parseListener turns a bridge result
 * callback into a messages listener. The first time it runs, it also builds a message listener and
 * a status listener, which the instance keeps for later calls. register hands any kept listeners,
 * plus the given messages listener, to the IMClient singleton. So parseListener must run before
 * register, or the kept pair is skipped. publish and createCallback are the base-class hooks that
 * route to register and parseListener.
 */
package com.sankuai.xm.im.bridge.publish;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.bridge.base.bridge_impl.proto_result.ProtoResultListener;
import com.sankuai.xm.im.bridge.business.proto.im.ImEventBridge;

public class MessagesPublisher extends BridgePublisher {

	public static ChangeQuickRedirect changeQuickRedirect;
	private IMClient.MessageListener messageListener;
	private IMClient.MessageStatusListener statusListener;

	/**
	 * When PatchProxy reports a redirect for this constructor, the call is dispatched to it and
	 * returns early, leaving both kept listeners at their default null.
	 */
	public MessagesPublisher(short channel) {
		super("dxsdk.messages", channel);
		Object[] objArr = {Short.valueOf(channel)};
		ChangeQuickRedirect redirect = changeQuickRedirect;
		if (PatchProxy.isSupport(objArr, this, redirect, false, "2f9c4464b2d6f0c579d92179162fc781", 4611686018427387904L)) {
			PatchProxy.accessDispatch(objArr, this, redirect, false, "2f9c4464b2d6f0c579d92179162fc781");
			return;
		}
		this.messageListener = null;
		this.statusListener = null;
	}

	@Override
	public boolean publish(short channel, Object obj) {
		// The cast is unchecked, so any object that is not an IMClient.MessagesListener throws
		// ClassCastException here.
		return register(channel, (IMClient.MessagesListener) obj);
	}

	@Override
	public Object createCallback(ProtoResultListener callback) {
		return parseListener(callback);
	}

	public boolean register(short channel, IMClient.MessagesListener listener) {
		Object[] objArr = {Short.valueOf(channel), listener};
		ChangeQuickRedirect redirect = changeQuickRedirect;
		if (PatchProxy.isSupport(objArr, this, redirect, false, "c5070ad534310e5440fbfae0de0ec232", 4611686018427387904L)) {
			return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, false, "c5070ad534310e5440fbfae0de0ec232")).booleanValue();
		}
		// Each kept listener is registered only if parseListener has already created it, and true
		// is returned whatever was registered.
		IMClient.MessageListener messageListener = this.messageListener;
		if (messageListener != null) {
			IMClient.getInstance().registerMessageListener(messageListener);
		}
		IMClient.MessageStatusListener statusListener = this.statusListener;
		if (statusListener != null) {
			IMClient.getInstance().registerMessageStatusListener(statusListener);
		}
		// The messages listener is registered under this publisher's own channel from
		// getChannel().
		IMClient.getInstance().registerMessagesListener(getChannel(), listener);
		return true;
	}

	public IMClient.MessagesListener parseListener(ProtoResultListener callback) {
		Object[] objArr = {callback};
		ChangeQuickRedirect redirect = changeQuickRedirect;
		if (PatchProxy.isSupport(objArr, this, redirect, false, "e1f5ac8551126975359a62a6b6dc6f9a", 4611686018427387904L)) {
			return (IMClient.MessagesListener) PatchProxy.accessDispatch(objArr, this, redirect, false, "e1f5ac8551126975359a62a6b6dc6f9a");
		}
		// The null checks let the first callback own the message and status listeners, and later
		// calls reuse them. Each call still gets a fresh messages listener from ImEventBridge.
		if (this.messageListener == null) {
			this.messageListener = ImEventBridge.createMessageListener(callback);
		}
		if (this.statusListener == null) {
			this.statusListener = ImEventBridge.createMessageStatusListener(callback);
		}
		return ImEventBridge.createMessagesListener(callback);
	}
}
