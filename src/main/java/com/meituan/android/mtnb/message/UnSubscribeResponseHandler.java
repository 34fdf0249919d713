/*
 * Returns an unsubscribe command's reply through the JsBridge passed to the constructor, as the
 * string getDataString builds from the message.
 */
package com.meituan.android.mtnb.message;

import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.meituan.android.mtnb.JsMessage;

/**
 * 取消消息订阅返回处理
 */
public class UnSubscribeResponseHandler extends JsAbstractResponseHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

	public UnSubscribeResponseHandler(JsBridge jsBridge) {
		super(jsBridge);
	}

	@Override
	protected void onHanderResult(JsMessage handlerParm) {
	    if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[] { handlerParm }, this, changeQuickRedirect, false, 10217)) {
            PatchProxy.accessDispatchVoid(new Object[] { handlerParm }, this, changeQuickRedirect, false, 10217);
	        return;
	    }
		// Forwards only when a() returns 10, as UnSubscribeMessageCommand sets with msg.a(10);
		// null messages and other values are dropped with no callback.
		if (handlerParm != null && handlerParm.a() == 10) {
			jsBridge.jsResponseCallback(getDataString(handlerParm));
		}
	}

}
