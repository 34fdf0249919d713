/*
 * Handles an unsubscribe command: parses its JSON into a subscription id and an action, passes
 * them to a listener and replies with status 0 "ok" or 1 "failed". Only when the activity
 * implements OnUnsubscribeMessageListener does its boolean result decide the status; on the global
 * MTNB path the result is ignored and the reply is always "ok".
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
 *消息反订阅命令
 */
public class UnSubscribeMessageCommand extends JsAbstractWebviewCodeCommand {
	public static ChangeQuickRedirect changeQuickRedirect;

	public static final class UnSubscribeMessageResponse {
		int status;
		String message;
		Object data;
	}

	private static final class UnSubscribeMessage {
		String subId;
		String action;
		String handlerId;

	}

	@Override
	protected Object onExecute(JsMessage msg) {
	    if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[] { msg }, this, changeQuickRedirect, false, 10210)) {
            return PatchProxy.accessDispatch(new Object[] { msg }, this, changeQuickRedirect, false, 10210);
        } else {
            Gson gson = new Gson();
            UnSubscribeMessage unSubscribeMessage = gson.fromJson(message.a(), UnSubscribeMessage.class);
            Activity act = getJsBridge().getActivity();
            boolean status = false;
            // A null parsed message skips the activity even if it is a listener, so the else
            // branch runs and reports "ok" without calling any listener.
            if (unSubscribeMessage != null && act != null && act instanceof OnUnsubscribeMessageListener) {
                OnUnsubscribeMessageListener listener = (OnUnsubscribeMessageListener) act;
                status = listener.onUnsubscribeMessage(unSubscribeMessage.subId, unSubscribeMessage.action);
            } else {
                OnUnsubscribeMessageListener listener = MTNB.getUnSubscribeMessageListener();
                if (listener != null && unSubscribeMessage != null) {
                    listener.onUnsubscribeMessage(unSubscribeMessage.subId, unSubscribeMessage.action);
                }
                // Set even when no global listener exists, so an unsubscribe with no listener at
                // all still replies status 0.
                status = true;
            }
            UnSubscribeMessageResponse unSubscribeResponse = new UnSubscribeMessageResponse();
            unSubscribeResponse.status = status ? 0 : 1;
            unSubscribeResponse.message = status ? "ok" : "failed";
            unSubscribeResponse.data = new Object();
            msg.a(10);
            return unSubscribeResponse;
	    }
	}

}
