/*
 * Handles a subscribe command: parses its JSON into an action and a handler id, reports them to
 * the activity if it implements OnSubscribeMessageListener or else to the global listener from
 * MTNB, then replies. Notifying a listener and the reply's outcome use separate tests: the
 * listener needs a non-empty action, success needs a non-empty handler id.
 */
package com.meituan.android.mtnb.message;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;
import com.meituan.android.mtnb.MTNB;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.meituan.android.mtnb.JsMessage;

/**
 *消息订阅命令
 */
public class SubscribeCommand extends JsAbstractWebviewCodeCommand {
	public static ChangeQuickRedirect changeQuickRedirect;

	public static class SubscribeResponse {
		int status;
		String message;
		SubscribeData data;
	}

	private final class Subscribe {
		String action;
		String handlerId;
	}

	public static class SubscribeData {
		String subId;
	}

	@SuppressWarnings("null")
	@Override
	protected Object onExecute(JsMessage msg) {
		if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[] { msg }, this, changeQuickRedirect, false, 10218)) {
			return PatchProxy.accessDispatch(new Object[] { msg }, this, changeQuickRedirect, false, 10218);
		} else {
			Gson gson = new Gson();
			Subscribe subscribe = gson.fromJson(message.a(), Subscribe.class);
			// No listener hears of a subscription without an action, but the handler id passed on
			// may still be null here.
			if (subscribe != null && !TextUtils.isEmpty(subscribe.action)) {
				Activity act = getJsBridge().getActivity();
				if (act != null && act instanceof OnSubscribeMessageListener) {
					OnSubscribeMessageListener listener = (OnSubscribeMessageListener) act;
					listener.onSubscribeMessage(subscribe.action, subscribe.handlerId);
				} else {
					OnSubscribeMessageListener listener = MTNB.getSubscribeMessageListener();
					if (listener != null) {
						listener.onSubscribeMessage(subscribe.action, subscribe.handlerId);
					}
				}
			}
			SubscribeResponse subscribeResponse = new SubscribeResponse();
			// The outcome ignores the listener: {"action":"a"} alone gives status 1 "fail", while
			// {"handlerId":"h1"} with no action gives status 0 and subId "h1".
			if (subscribe != null && !TextUtils.isEmpty(subscribe.handlerId)) {
				SubscribeData data = new SubscribeData();
				data.subId = subscribe.handlerId;
				subscribeResponse.data = data;
				subscribeResponse.status = 0;
				subscribeResponse.message = "success";
			} else {
				subscribeResponse.status = 1;
				subscribeResponse.message = "fail";
			}
			// Sets 10 on msg so SubscribeResponseHandler forwards this reply.
			msg.a(10);
			return subscribeResponse;
		}
	}

}
