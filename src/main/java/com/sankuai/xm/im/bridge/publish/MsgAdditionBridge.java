/*
 * Connects the "dxsdk.msgAddition" channel to MessageApi. wrapResult turns a JsonResultCallback
 * into a MsgAdditionListener, and handleAdd or handleRemove adds or removes that listener under
 * the given biz code. The service is fetched from ServiceManager on each call rather than held in
 * a field.
 */
package com.sankuai.xm.im.bridge.publish;

import com.sankuai.xm.base.service.ServiceManager;
import com.sankuai.xm.im.bridge.base.bridge_impl.proto_result.JsonResultCallback;
import com.sankuai.xm.im.bridge.business.proto.im.ImProtoConverter;
import com.sankuai.xm.im.message.api.MessageApi;

public class MsgAdditionBridge extends BridgePublisher {
    public MsgAdditionBridge(short biz){
        super("dxsdk.msgAddition", biz);
    }

    public MessageApi.MsgAdditionListener createCallback(JsonResultCallback callback) {
        return ImProtoConverter.toMsgAdditionListener(callback);
    }

    public boolean addListener(short biz, MessageApi.MsgAdditionListener action) {
        // Returns true whatever the service does with the listener.
        ServiceManager.getService(MessageApi.class).addMsgAdditionListener(biz, action);
        return true;
    }

    public boolean removeListener(short biz, MessageApi.MsgAdditionListener action) {
        ServiceManager.getService(MessageApi.class).removeMsgAdditionListener(biz, action);
        return true;
    }

    @Override
    public boolean handleAdd(short biz, Object action) {
        // Any action that is not a MsgAdditionListener fails here with ClassCastException.
        return addListener(biz, (MessageApi.MsgAdditionListener) action);
    }

    @Override
    public boolean handleRemove(short biz, Object action) {
        return removeListener(biz, (MessageApi.MsgAdditionListener)action);
    }

    @Override
    public Object wrapResult(JsonResultCallback callback) {
        return createCallback(callback);
    }
}
