/*
 * Connects the "dxsdk.personOpposite" channel to IMClient. wrapResult turns a JsonResultCallback
 * into an OppositeController.OnOppositeChangeListener, and handleAdd or handleRemove registers or
 * removes it under the biz code passed in, which can differ from the one given to the constructor.
 */
package com.sankuai.xm.im.bridge.publish;

import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.bridge.base.bridge_impl.proto_result.JsonResultCallback;
import com.sankuai.xm.im.bridge.business.proto.im.ImProtoConverter;
import com.sankuai.xm.im.message.opposite.OppositeController;

public class PersonOppositeBridge extends BridgePublisher {
    public PersonOppositeBridge(short biz){
        super("dxsdk.personOpposite", biz);
    }

    public OppositeController.OnOppositeChangeListener createCallback(JsonResultCallback callback) {
        return ImProtoConverter.toOppositeListener(callback);
    }

    public boolean addListener(short biz, OppositeController.OnOppositeChangeListener action) {
        // Returns true unconditionally, so the result never shows whether IMClient accepted the
        // listener.
        IMClient.getInstance().addOppositeChangeListener(biz, action);
        return true;
    }

    public boolean removeListener(short biz, OppositeController.OnOppositeChangeListener action) {
        IMClient.getInstance().removeOppositeChangeListener(biz, action);
        return true;
    }

    @Override
    public boolean handleAdd(short biz, Object action) {
        // Throws ClassCastException for any other action type.
        return addListener(biz, (OppositeController.OnOppositeChangeListener) action);
    }

    @Override
    public boolean handleRemove(short biz, Object action) {
        return removeListener(biz, (OppositeController.OnOppositeChangeListener)action);
    }

    @Override
    public Object wrapResult(JsonResultCallback callback) {
        return createCallback(callback);
    }
}
