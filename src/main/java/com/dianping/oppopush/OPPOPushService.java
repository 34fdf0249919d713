/*
 * Receives OPPO data messages, parses their JSON content, sorts each into expired, duplicate or
 * new, and always reports a status code. New messages go to the pass-through handler or are saved
 * in the message store. reportPushResult then copies the message's ids and channel into a
 * statistics object and sends it, formatted with the status.
 */
package com.dianping.oppopush;

import android.content.Context;

import com.dianping.base.push.pushservice.PushMessageSender;
import com.dianping.base.push.pushservice.PushMessageFormatter;
import com.dianping.base.push.pushservice.PushMessageStore;
import com.dianping.base.push.pushservice.util.PassThroughHandler;
import com.dianping.base.push.pushservice.util.ServerTime;
import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.CompatibleDataMessageCallbackService;

import org.json.JSONObject;

public class OPPOPushService extends CompatibleDataMessageCallbackService {

    @Override
    public void processMessage(Context context, DataMessage dataMessage) {
        super.processMessage(context, dataMessage);

        String content = dataMessage.getContent();
        PushLogger.log("onMessage called, getContent = " + content);
        JSONObject json = null;
        // Status stays 100 when parsing fails before a branch is chosen, because the catch only
        // logs and the report is still sent.
        int status = 100;//declare default status
        try {
            json = new JSONObject(content);
            // getString throws when "pushmsgid" is absent, so such messages end with status 100.
            String pushmsgid = json.getString("pushmsgid");
            // An absent or zero value turns off the expiry check.
            long expired = json.optLong("expired", 0L);
            // mark the message as delivered through the OPPO channel
            json.put("pushchannel", 8);
            // The comparison is inclusive: expired 5000 against server time 5000 yields 103.
            if (expired != 0L && expired <= ServerTime.getServerTime(context)) {
                status = 103;// message expired
            } else if (PushMessageStore.getInstance(context).contains(pushmsgid)) {
                status = 102;// dropping duplicate message
            } else {
                int passthrough = json.optInt("passthrough", 0);
                if (passthrough == 1) {
                    PassThroughHandler.handle(context, json);
                    PushMessageStore.getInstance(context).remove(pushmsgid);
                } else {
                    PushMessageStore.getInstance(context).save(json);
                }
                status = 101;// handled successfully
            }
        } catch (Exception e) {
            PushLogger.log(e.toString());
        }
        reportPushResult(context, status, json);
    }

    /**
     * Reports the receive status of the message.
     */
    private void reportPushResult(Context context, int status, JSONObject json) {
        JSONObject statisticsLogData = new JSONObject();
        try {
            statisticsLogData.put("groupid", json.optString(
                    "groupid", ""));
            statisticsLogData.put("pushmsgid",
                    json.optString("pushmsgid", ""));
            // The fallback 8 matches the channel set above once parsing succeeds.
            statisticsLogData.put("type",
                    json.optInt("pushchannel", 8));
        } catch (Exception e) {
            PushLogger.log("sendStatisticsLog", e);
        }
        String postData = PushMessageFormatter.format(context, status, statisticsLogData);
        PushMessageSender.getInstance(context).send(postData);
    }

}
