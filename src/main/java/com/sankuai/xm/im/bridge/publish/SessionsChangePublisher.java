/*
 * Connects "dxsdk.sessionsChange" to IMClient. parseListener wraps a bridge result listener as an
 * IMClient.SessionsChangeListener through ImEventBridge. register hands that listener to the
 * IMClient singleton for a given channel. publish and createCallback route the base-class calls to
 * these two, and the class keeps no state of its own.
 */
package com.sankuai.xm.im.bridge.publish;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.bridge.base.bridge_impl.proto_result.ProtoResultListener;
import com.sankuai.xm.im.bridge.business.proto.im.ImEventBridge;

public class SessionsChangePublisher extends BridgePublisher {

	public static ChangeQuickRedirect changeQuickRedirect;

	public SessionsChangePublisher(short channel) {
		super("dxsdk.sessionsChange", channel);
		Object[] objArr = {Short.valueOf(channel)};
		ChangeQuickRedirect redirect = changeQuickRedirect;
		if (PatchProxy.isSupport(objArr, this, redirect, false, "1085b9b12e50d6f949b29f06b42f6980", 4611686018427387904L)) {
			PatchProxy.accessDispatch(objArr, this, redirect, false, "1085b9b12e50d6f949b29f06b42f6980");
		}
	}

	@Override
	public boolean publish(short channel, Object obj) {
		// The cast is unchecked, so an object of another type throws ClassCastException before
		// anything is registered.
		return register(channel, (IMClient.SessionsChangeListener) obj);
	}

	@Override
	public Object createCallback(ProtoResultListener callback) {
		return parseListener(callback);
	}

	public boolean register(short channel, IMClient.SessionsChangeListener listener) {
		Object[] objArr = {Short.valueOf(channel), listener};
		ChangeQuickRedirect redirect = changeQuickRedirect;
		if (PatchProxy.isSupport(objArr, this, redirect, false, "ba791b483ab4ff16dfb09f5654772498", 4611686018427387904L)) {
			return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, false, "ba791b483ab4ff16dfb09f5654772498")).booleanValue();
		}
		// There is no failure result here: true is returned once IMClient accepts the call, and
		// any exception it throws propagates to the caller.
		IMClient.getInstance().registerSessionsChangeListener(channel, listener);
		return true;
	}

	public IMClient.SessionsChangeListener parseListener(ProtoResultListener callback) {
		Object[] objArr = {callback};
		ChangeQuickRedirect redirect = changeQuickRedirect;
		if (PatchProxy.isSupport(objArr, this, redirect, false, "5d46256ad452df757aee3eb8d7422c4d", 4611686018427387904L)) {
			return (IMClient.SessionsChangeListener) PatchProxy.accessDispatch(objArr, this, redirect, false, "5d46256ad452df757aee3eb8d7422c4d");
		}
		return ImEventBridge.createSessionsChangeListener(callback);
	}
}
