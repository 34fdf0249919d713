/*
 * Bridges the "dxsdk.messages" channel to IMClient by turning a JsonResultCallback into three
 * listeners: a new messages listener on each call, plus a status listener and a message listener
 * that are built once and reused. wrapResult builds them, and handleAdd or handleRemove registers
 * or unregisters them with the IMClient singleton, so wrapResult must run before handleAdd for the
 * shared listeners to be added.
 */
package com.sankuai.xm.im.bridge.publish;

import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.bridge.base.bridge_impl.proto_result.JsonResultCallback;
import com.sankuai.xm.im.bridge.business.proto.im.ImProtoConverter;

public class MessagesBridge extends BridgePublisher {
    /**
     * Built on the first createCallback and kept, so later callbacks never replace it or
     * messageListener.
     */
    private IMClient.StatusListener statusListener = null;
    private IMClient.MessageListener messageListener = null;

    public MessagesBridge(short biz) {
        super("dxsdk.messages", biz);
    }

    public IMClient.MessagesListener createCallback(JsonResultCallback callback) {
        if (statusListener == null) {
            statusListener = ImProtoConverter.toStatusListener(callback);
        }
        if (messageListener == null) {
            messageListener = ImProtoConverter.toMessageListener(callback);
        }
        // Only this listener is new on each call; it is the action that handleAdd later receives.
        return ImProtoConverter.toMessagesListener(callback);
    }

    /**
     * biz is unused; the messages listener is keyed by getChannel() instead.
     */
    public boolean addListener(short biz, IMClient.MessagesListener action) {
        if (statusListener != null) {
            IMClient.getInstance().addStatusListener(statusListener);
        }
        if (messageListener != null) {
            IMClient.getInstance().addMessageListener(messageListener);
        }
        IMClient.getInstance().addMessagesListener(getChannel(), action);
        return true;
    }

    public boolean removeListener(short biz, IMClient.MessagesListener action) {
        if (statusListener != null) {
            IMClient.getInstance().removeStatusListener(statusListener);
        }
        if (messageListener != null) {
            IMClient.getInstance().removeMessageListener(messageListener);
        }
        IMClient.getInstance().removeMessagesListener(getChannel(), action);
        return true;
    }

    @Override
    public boolean handleAdd(short biz, Object action) {
        return addListener(biz, (IMClient.MessagesListener)action);
    }

    @Override
    public boolean handleRemove(short biz, Object action) {
        return removeListener(biz, (IMClient.MessagesListener)action);
    }

    @Override
    public Object wrapResult(JsonResultCallback callback) {
        return createCallback(callback);
    }
}
