/*
 * Sends the result of a publish command back through the JsBridge given to the constructor, as the
 * string getDataString builds from the message.
 */
package com.meituan.android.mtnb.message;

import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.meituan.android.mtnb.JsMessage;

/**
 * 消息发布返回处理
 */
@SuppressWarnings("unused")
public class PublishResponseHandler extends JsAbstractResponseHandler {
	public static ChangeQuickRedirect changeQuickRedirect;

	public PublishResponseHandler(JsBridge jsBridge) {
		super(jsBridge);
	}

	@Override
	protected void onHanderResult(JsMessage handlerParm) {
		if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[] { handlerParm }, this, changeQuickRedirect, false, 10219)) {
			PatchProxy.accessDispatchVoid(new Object[] { handlerParm }, this, changeQuickRedirect, false, 10219);
			return;
		}
		// Only a message whose a() returns 10, as PublishCommand sets with msg.a(10), is answered;
		// a null message or any other value gets no callback.
		if (handlerParm != null && handlerParm.a() == 10) {
			jsBridge.jsResponseCallback(getDataString(handlerParm));
		}
	}

}
