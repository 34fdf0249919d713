/*
 * Returns a subscribe command's reply through the JsBridge passed to the constructor, as the
 * string getDataString builds from the message.
 */
package com.meituan.android.mtnb.message;

import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.meituan.android.mtnb.JsMessage;

/**
 * 消息订阅返回处理
 */
public class SubscribeResponseHandler extends JsAbstractResponseHandler {
	public static ChangeQuickRedirect changeQuickRedirect;

	public SubscribeResponseHandler(JsBridge jsBridge) {
		super(jsBridge);
	}

	@Override
	protected void onHanderResult(JsMessage handlerParm) {
	    if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[] { handlerParm }, this, changeQuickRedirect, false, 10216)) {
	        PatchProxy.accessDispatchVoid(new Object[] { handlerParm }, this, changeQuickRedirect, false, 10216);
	        return;
	    }
		// Forwards only when a() returns 10, which SubscribeCommand sets before returning; a null
		// message or other value yields no callback.
		if (handlerParm != null && handlerParm.a() == 10) {
			jsBridge.jsResponseCallback(getDataString(handlerParm));
		}
	}

}
