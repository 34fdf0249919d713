/*
 * Subscribes a page to a native event. It reads "action" and "channelId" from the parameters,
 * finds or creates the matching BridgePublisher, binds the container under a derived event id, and
 * returns that id to JavaScript as "idIMEvent".
 */
package com.sankuai.xm.im.bridge.handler;

import com.sankuai.xm.base.util.KeyUtils;
import com.sankuai.xm.base.util.TextUtil;
import com.sankuai.xm.im.bridge.base.util.BridgeLogger;
import com.sankuai.xm.im.bridge.publish.BridgePublisher;
import com.sankuai.xm.im.bridge.publish.BridgeRegistry;
import com.sankuai.xm.im.utils.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * js 调用 native，注册事件的处理类
 */
public class RegisterEventJsHandler extends JsBridgeHandler {

    /**
     * Last action name handled, used only in log and error messages.
     */
    private String event;

    @Override
    public void handle() {
        if (getParams() == null) {
            sendError(10009, "params is null.");
            return;
        }

        String event = getParams().optString("action", "");
        if (TextUtil.isEmpty(event)) {
            sendError(10009, "event is null.");
            return;
        }

        this.event = event;

        // A missing channelId gives -1, and values outside the short range wrap: 70000 becomes
        // 4464.
        short cId = (short) getParams().optInt("channelId", -1);
        Logger2.info("RegisterEventJsHandler::handle event: %s, channel: %s.", event, cId);
        boolean saveToRegister = false;
        BridgePublisher publisher = BridgeRegistry.find(event, cId);
        if (publisher == null) {
            // 未注册，现新建一个，后续订阅完成后再注册
            publisher = BridgeRegistry.create(event, cId);
            BridgeLogger.info("RegisterEventJsHandler::handle::create a new publisher, event %s.", event);
            saveToRegister = true;
        }

        if (publisher != null) {
            // The key input joins container key, action and channel, so repeated calls from the
            // same container for the same action and channel pass makeKey the same input.
            String idEvent = KeyUtils.makeKey(getContext().getKey() + event + cId);
            if (publisher.isBound(getContext(), idEvent)) {
                BridgeLogger.warn("RegisterEventJsHandler::handle::event %s has already been subscript for channel %d", this.event, cId);
            } else {
                boolean result = publisher.bindEvent(getContext(), idEvent);
                BridgeLogger.info("RegisterEventJsHandler::handle::publisher bindEvent, event: %s, result :%s.", event, result);
                // A publisher already found in the registry is never registered again. A newly
                // created one is stored only if binding left it registered.
                if (publisher.isRegistered() && saveToRegister) {
                    BridgeLogger.info("RegisterEventJsHandler::handle::store publisher into repo, event: %s.", event);
                    BridgeRegistry.register(event, cId, publisher);
                }
            }
            // The id is returned whether the event was already bound or just bound, even when
            // bindEvent reported false.
            sendEventId(idEvent);
        } else {
            BridgeLogger.warn("RegisterEventJsHandler::handle:: unknown event %s for channel %d", this.event, cId);
            sendError(-1, "unknown event " + this.event);
        }
    }

    private void sendEventId(String eid) {
        JSONObject result = new JSONObject();
        try {
            result.put("idIMEvent", eid);
            sendResult(result);
        } catch (JSONException e) {
            sendError(-1, "exception: " + e.getMessage());
        }
    }
}
