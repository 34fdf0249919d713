/*
 * Receives Firebase Cloud Messaging callbacks and feeds them into the app's push pipeline.
 * onMessageReceived turns the data payload into a JSONObject and drops it without a report when
 * pushmsgid is missing or empty. It then fills in a default pushchannel of 11, classifies the
 * message as expired, duplicate or new, and sends new pass-through messages to PassThroughUtils
 * and all other new messages to PushMessageManager. Each classified message ends in reportReceive,
 * which hands a small JSON report to PushReporter, and onNewToken registers refreshed tokens under
 * the same channel value 11.
 */
package com.dianping.fcm;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.base.push.pushservice.PushLog;
import com.dianping.base.push.pushservice.PushMessageManager;
import com.dianping.base.push.pushservice.PushReportBuilder;
import com.dianping.base.push.pushservice.PushReporter;
import com.dianping.base.push.pushservice.PushTokenManager;
import com.dianping.base.push.pushservice.util.PassThroughUtils;
import com.dianping.base.push.pushservice.util.PushTimeUtils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import org.json.JSONObject;

public class NovaFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Static hook read at the start of every method; when PatchProxy.isSupport accepts the call,
     * PatchProxy.accessDispatch runs instead and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Object[] params = {remoteMessage};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "dbb5721614e6847d65ebafad7c41ad50", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "dbb5721614e6847d65ebafad7c41ad50");
            return;
        }
        PushLog.debug("NovaFirebaseMsgService", "onMessageReceived:getFrom = " + remoteMessage.getFrom());
        // Only data payloads are processed; a notification-only message is just logged at the end.
        if (remoteMessage.getData().size() > 0) {
            PushLog.debug("NovaFirebaseMsgService", "onMessageReceived:Message data payload: " + remoteMessage.getData());
            try {
                JSONObject pushJson = toJson(remoteMessage.getData());
                // getString throws when pushmsgid is absent, and the catch below logs it, so such
                // a message is neither handled nor reported; an empty id returns early with the
                // same effect.
                String pushMsgId = pushJson.getString("pushmsgid");
                if (TextUtils.isEmpty(pushMsgId)) {
                    return;
                }
                // An absent or zero expired field means no expiry; otherwise it is compared with
                // PushTimeUtils.currentTime, so expired 1000 against a current time of 1000
                // already counts as expired.
                long expired = pushJson.optLong("expired", 0);
                if (!pushJson.has("pushchannel")) {
                    pushJson.put("pushchannel", 11);
                }
                // 101: handled, 102: already processed, 103: expired
                int status;
                // Expiry is checked before the duplicate check, so a message that is both expired
                // and already processed reports 103.
                if (expired != 0 && expired <= PushTimeUtils.currentTime(this)) {
                    status = 103;
                } else if (PushMessageManager.getInstance(this).isProcessed(pushMsgId)) {
                    status = 102;
                } else {
                    // Pass-through messages get their extra string parsed into a nested object and
                    // are marked processed right here; the handleMessage branch makes no
                    // markProcessed call of its own.
                    if (pushJson.optInt("passthrough", 0) == 1) {
                        parseExtra(pushJson);
                        PassThroughUtils.dispatch(this, pushJson);
                        PushMessageManager.getInstance(this).markProcessed(pushMsgId);
                    } else {
                        PushMessageManager.getInstance(this).handleMessage(pushJson);
                    }
                    status = 101;
                }
                // All three outcomes are reported, so duplicates and expired messages are counted
                // as well.
                reportReceive(this, status, pushJson);
            } catch (Exception e) {
                PushLog.error("NovaFirebaseMsgService", e.toString());
            }
        }
        if (remoteMessage.getNotification() != null) {
            PushLog.debug("NovaFirebaseMsgService", "onMessageReceived:Message Notification Body: " + remoteMessage.getNotification().getBody() + "\ttitle = " + remoteMessage.getNotification().getTitle());
        }
    }

    @Override
    public void onNewToken(String token) {
        Object[] params = {token};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "79fe685f5e5d99c2a8bfd5484973bd38", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "79fe685f5e5d99c2a8bfd5484973bd38");
            return;
        }
        PushLog.debug("NovaFirebaseMsgService", "onNewToken:token = " + token);
        // The token is registered under channel 11, the same default written into pushchannel for
        // incoming messages.
        PushTokenManager.updateToken(this, 11, token);
    }

    @Override
    public void onDeletedMessages() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "57a8160906a9887ad9e06582d44d102d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "57a8160906a9887ad9e06582d44d102d");
            return;
        }
        PushLog.debug("NovaFirebaseMsgService", "onDeletedMessages");
        super.onDeletedMessages();
    }

    private JSONObject toJson(Map<String, String> map) {
        Object[] params = {map};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // new JSONObject(map) stores every entry as a string, so numeric fields such as expired
        // and passthrough arrive as strings and rely on optLong and optInt to coerce them.
        return PatchProxy.isSupport(params, this, redirect, false, "26e59179254333559082462e9915dfa8", 4611686018427387904L) ? (JSONObject) PatchProxy.accessDispatch(params, this, redirect, false, "26e59179254333559082462e9915dfa8") : new JSONObject(map);
    }

    private void parseExtra(JSONObject json) {
        Object[] params = {json};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "12aa4c7f5ef1bc5727eb5ee071669bf0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "12aa4c7f5ef1bc5727eb5ee071669bf0");
            return;
        }
        try {
            // A missing extra becomes an empty object; if the string fails to parse, the original
            // string stays in place and only a debug line is logged.
            json.put("extra", new JSONObject(json.optString("extra", "{}")));
        } catch (Exception e) {
            PushLog.debug("NovaFirebaseMsgService", "JSON Exception " + e);
        }
    }

    private void reportReceive(Context context, int status, JSONObject json) {
        Object[] params = {context, new Integer(status), json};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "e1ff3de02eab955410df556045ad751a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "e1ff3de02eab955410df556045ad751a");
            return;
        }
        // Each field falls back to a default (an empty string, or channel 11), so a report is
        // built even from a sparse payload; a failed put is logged and the partly filled object is
        // still sent.
        JSONObject reportJson = new JSONObject();
        try {
            reportJson.put("groupid", json.optString("groupid", ""));
            reportJson.put("pushmsgid", json.optString("pushmsgid", ""));
            reportJson.put("type", json.optInt("pushchannel", 11));
        } catch (Exception e) {
            PushLog.error("NovaFirebaseMsgService", e.toString());
        }
        String report = PushReportBuilder.build(context, status, reportJson);
        PushReporter.getInstance(context).report(report);
    }
}
