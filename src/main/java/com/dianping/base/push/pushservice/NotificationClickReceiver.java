/*
 * Turns a tap on a push notification into a click report followed by the launch of the activity
 * the notification carried. onReceive takes the wrapped intent and the JSON extra from the
 * broadcast, and sendNotificationClickMessage reduces that JSON to a small payload that goes
 * through PushMessageFormatter to PushReporter.
 */
package com.dianping.base.push.pushservice;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class NotificationClickReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onReceive(Context context, Intent intent) {
        // When a hot-patch redirect is installed and claims this method, the call is forwarded to
        // it and the body below is skipped; every method guarded this way in these files works the
        // same.
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 193)) {
            PatchProxy.accessDispatchVoid(new Object[]{context, intent}, this, changeQuickRedirect, false, 193);
            return;
        }
		Intent realIntent = intent.getParcelableExtra("realIntent");
		// Without a wrapped "realIntent" extra nothing is reported and nothing is started, so the
		// broadcast is ignored.
		if (realIntent != null) {
			// Reporting comes before startActivity, so the click is already handed to the reporter
			// even if launching the activity throws.
			sendNotificationClickMessage(context, intent.getStringExtra("jsonMsg"));
	        context.startActivity(realIntent);
		}
    }

	private void sendNotificationClickMessage(Context context, String json) {
		if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, new Integer(201), json}, this, changeQuickRedirect, false, 194)) {
			PatchProxy.accessDispatchVoid(new Object[]{context, new Integer(201), json}, this, changeQuickRedirect, false, 194);
			return;
		}
		JSONObject jsonObject = new JSONObject();
		try {
			// A missing or malformed json string throws here; the error is only logged and an
			// empty object is still formatted and reported.
			JSONObject temp = new JSONObject(json);
			jsonObject.put("groupid", temp.optString("groupid", ""));
			jsonObject.put("pushmsgid", temp.optString("pushmsgid", ""));
			// "type" is filled from "pushchannel", falling back to 1 when that key is absent or
			// not a number.
			jsonObject.put("type", temp.optInt("pushchannel", 1));
		} catch (Exception e) {
			PushLogger.error(NotificationClickReceiver.class.getSimpleName(), e.toString());
		}
        // 201: notification click event
        String msg = PushMessageFormatter.format(context, 201, jsonObject);
        PushReporter.getInstance(context).report(msg);
	}

}
