/*
 * Connects the "dxsdk.sessionExtensionChange" event to the per-channel session-extension listener
 * lists held by ListenerService. parseCallback asks ImEventBridge for a Callback that wraps a
 * bridge result listener. register adds such a Callback to the list for one channel. publish and
 * createCallback are the base-class hooks routing to register and parseCallback. The instance
 * keeps no state of its own.
 */
package com.sankuai.xm.im.bridge.publish;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.base.service.ListenerService;
import com.sankuai.xm.base.service.ServiceManager;
import com.sankuai.xm.im.bridge.base.bridge_impl.proto_result.ProtoResultListener;
import com.sankuai.xm.im.bridge.base.util.BridgeLog;
import com.sankuai.xm.im.bridge.business.proto.im.ImEventBridge;
import com.sankuai.xm.im.session.listener.SessionExtensionListener;

public class SessionExtensionPublisher extends BridgePublisher {

	public static ChangeQuickRedirect changeQuickRedirect;

	public SessionExtensionPublisher(short channel) {
		super("dxsdk.sessionExtensionChange", channel);
		Object[] objArr = {Short.valueOf(channel)};
		ChangeQuickRedirect redirect = changeQuickRedirect;
		if (PatchProxy.isSupport(objArr, this, redirect, false, "c334b517effa527539898b5ba1960196", 4611686018427387904L)) {
			PatchProxy.accessDispatch(objArr, this, redirect, false, "c334b517effa527539898b5ba1960196");
		}
	}

	@Override
	public boolean publish(short channel, Object obj) {
		// The cast checks only the raw Callback type, since generics are erased. A non-Callback
		// argument throws ClassCastException.
		return register(channel, (Callback) obj);
	}

	@Override
	public Object createCallback(ProtoResultListener callback) {
		return parseCallback(callback);
	}

	public Callback<SessionExtensionListener> parseCallback(ProtoResultListener callback) {
		Object[] objArr = {callback};
		ChangeQuickRedirect redirect = changeQuickRedirect;
		if (PatchProxy.isSupport(objArr, this, redirect, false, "d364e03e790f619a814ccbaca5d8d2f1", 4611686018427387904L)) {
			return (Callback) PatchProxy.accessDispatch(objArr, this, redirect, false, "d364e03e790f619a814ccbaca5d8d2f1");
		}
		return ImEventBridge.createSessionExtensionCallback(callback);
	}

	public boolean register(short channel, Callback<SessionExtensionListener> callback) {
		Object[] objArr = {Short.valueOf(channel), callback};
		ChangeQuickRedirect redirect = changeQuickRedirect;
		if (PatchProxy.isSupport(objArr, this, redirect, false, "2f6c5612e2fc99b855830ccca7912dfc", 4611686018427387904L)) {
			return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, false, "2f6c5612e2fc99b855830ccca7912dfc")).booleanValue();
		}
		// The service is looked up on every call. When ServiceManager has none, the method logs a
		// warning and returns false, so the caller can tell the callback was not attached.
		ListenerService service = ServiceManager.getService(ListenerService.class);
		if (service == null) {
			BridgeLog.warn("SessionExtensionPublisher::onRegister service not found");
			return false;
		}
		// The callback joins the list for the channel argument, not necessarily the channel this
		// publisher was built with.
		service.getListeners(SessionExtensionListener.class).forChannel(channel).add(callback);
		return true;
	}
}
