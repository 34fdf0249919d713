/*
 * Handles a publish command by parsing its JSON into an action and a payload and passing both to
 * one listener: the bridge's activity if it implements OnPublishMessageListener, else the global
 * listener from MTNB, if any. The reply is status 0 "success" with an empty data object in every
 * case.
 */
package com.meituan.android.mtnb.message;

import android.app.Activity;

import com.google.gson.Gson;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;
import com.meituan.android.mtnb.MTNB;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.meituan.android.mtnb.JsMessage;

/**
 *消息发布命令
 */
@SuppressWarnings("unused")
public class PublishCommand extends JsAbstractWebviewCodeCommand {
	public static ChangeQuickRedirect changeQuickRedirect;

	public class PublishResponse {
		int status;
		String message;
		Object data;
	}

	private static final class Publish {
		String action;
		Object info;
	}

	@SuppressWarnings("null")
	@Override
	protected Object onExecute(JsMessage msg) {
		if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[] { msg }, this, changeQuickRedirect, false, 10215)) {
			return PatchProxy.accessDispatch(new Object[] { msg }, this, changeQuickRedirect, false, 10215);
		} else {
			Gson gson = new Gson();
			// Gson maps the JSON keys "action" and "info" onto Publish's fields from the inherited
			// message field; empty input gives null, and then no listener is called.
			Publish publish = gson.fromJson(message.a(), Publish.class);
			if (publish != null) {
				Activity act = getJsBridge().getActivity();
				if (act != null && act instanceof OnPublishMessageListener) {
					OnPublishMessageListener listener = (OnPublishMessageListener) act;
					listener.onPublishMessage(publish.action, publish.info);
				} else {
					OnPublishMessageListener listener = MTNB.getPublishMessageListener();
					if (listener != null) {
						listener.onPublishMessage(publish.action, publish.info);
					}
				}
			}
			// Sets 10 on msg, the value PublishResponseHandler checks before sending this reply
			// back.
			msg.a(10);
			PublishResponse publishResponse = new PublishResponse();
			publishResponse.status = 0;
			publishResponse.message = "success";
			publishResponse.data = new Object();
			return publishResponse;
		}
	}

}
