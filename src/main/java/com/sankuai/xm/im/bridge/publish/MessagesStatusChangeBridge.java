/*
 * Converts a JsonResultCallback into an IMClient.MessagesStatusListener for the
 * "dxsdk.messagesStatusChange" channel, which is built without a biz code.
 */
package com.sankuai.xm.im.bridge.publish;

import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.bridge.base.bridge_impl.proto_result.JsonResultCallback;
import com.sankuai.xm.im.bridge.business.proto.im.ImProtoConverter;

public class MessagesStatusChangeBridge extends BridgePublisher {
    public MessagesStatusChangeBridge(){
        super("dxsdk.messagesStatusChange");
    }

    /**
     * Builds a new listener on each call; nothing is cached.
     */
    public IMClient.MessagesStatusListener createCallback(JsonResultCallback callback) {
        return ImProtoConverter.toMessagesStatusListener(callback);
    }

    /**
     * Registers nothing with IMClient and returns false, so handleAdd and handleRemove both return
     * false for any action.
     */
    public boolean addListener(short biz, IMClient.MessagesStatusListener action) {
        return false;
    }

    public boolean removeListener(short biz, IMClient.MessagesStatusListener action) {
        return false;
    }

    @Override
    public boolean handleAdd(short biz, Object action) {
        return removeListener(biz, (IMClient.MessagesStatusListener)action);
    }

    @Override
    public boolean handleRemove(short biz, Object action) {
        return addListener(biz, (IMClient.MessagesStatusListener)action);
    }

    @Override
    public Object wrapResult(JsonResultCallback callback){
        return createCallback(callback);
    }
}
