/*
 * Removes one event subscription, identified by idIMEvent, from the publisher found for an action
 * and channel. It drops that publisher from PublisherRegistry when the publisher reports it is not
 * registered. Null params yield error 10009. Otherwise the handler replies with an empty success
 * object, whether or not a publisher matched.
 */
package com.sankuai.xm.im.bridge.handler;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.bridge.base.util.BridgeLog;
import com.sankuai.xm.im.bridge.publish.BridgePublisher;
import com.sankuai.xm.im.bridge.publish.PublisherRegistry;

import org.json.JSONObject;

public class UnregisterEventHandler extends BaseHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void execute() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = UnregisterEventHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a381287d591a4902f81345e9529a51e9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a381287d591a4902f81345e9529a51e9");
        } else if (getParams() == null) {
            sendError(10009, "params is null.");
        } else {
            String order = getParams().optString("action", "");
            // A missing channelId becomes -1, the value BridgePublisher(String) assigns. The cast
            // truncates values outside the short range: 70000 becomes 4464.
            short channel = (short) getParams().optInt("channelId", -1);
            String reqId = getParams().optString("idIMEvent", "");
            BridgeLog.info("UnregisterEventHandler::innerExe event:" + order + " id:" + reqId);
            BridgePublisher publisher = PublisherRegistry.find(order, channel);
            if (publisher != null) {
                Object[] objArr2 = new Object[2];
                objArr2[0] = order;
                // unbindEvent lowers the bind count for reqId and drops its container at zero. Its
                // boolean result is only logged here.
                objArr2[1] = Boolean.valueOf(publisher.unbindEvent(reqId));
                BridgeLog.info("UnregisterEventHandler::handle unbindEvent result, event: %s, result: %s", objArr2);
                // The registry entry is removed only when isRegistered is false, which in
                // BridgePublisher means dispatch has never returned true for it.
                if (!publisher.isRegistered()) {
                    PublisherRegistry.unregister(order, channel);
                    BridgeLog.info("UnregisterEventHandler::removePublisher event:" + order + " id:" + reqId);
                }
            } else {
                BridgeLog.warnTagged("UnregisterEventJsHandler", "error info: event=%s id=%s channel=%d", order, reqId, Short.valueOf(channel));
            }
            // Success is sent even when no publisher matched; that case only produces a tagged
            // warning.
            sendResult(new JSONObject());
        }
    }
}
