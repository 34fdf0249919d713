/*
 * Connects the "dxsdk.pubOpposite" channel to IMClient. wrapResult turns a JsonResultCallback into
 * a PubOppositeController.PubOppositeChangeListener, and handleAdd or handleRemove registers or
 * removes it under the biz code passed in, which can differ from the one given to the constructor.
 */
package com.sankuai.xm.im.bridge.publish;

import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.bridge.base.bridge_impl.proto_result.JsonResultCallback;
import com.sankuai.xm.im.bridge.business.proto.im.ImProtoConverter;
import com.sankuai.xm.im.message.opposite.PubOppositeController;

public class PubOppositeBridge extends BridgePublisher {
    public PubOppositeBridge(short biz){
        super("dxsdk.pubOpposite", biz);
    }

    public PubOppositeController.PubOppositeChangeListener createCallback(JsonResultCallback callback) {
        return ImProtoConverter.toPubOppositeListener(callback);
    }

    public boolean addListener(short biz, PubOppositeController.PubOppositeChangeListener action) {
        // Returns true unconditionally, so the result never shows whether IMClient accepted the
        // listener.
        IMClient.getInstance().addPubOppositeChangeListener(biz, action);
        return true;
    }

    public boolean removeListener(short biz, PubOppositeController.PubOppositeChangeListener action) {
        IMClient.getInstance().removePubOppositeChangeListener(biz, action);
        return true;
    }

    @Override
    public boolean handleAdd(short biz, Object action) {
        // Throws ClassCastException for any other action type.
        return addListener(biz, (PubOppositeController.PubOppositeChangeListener) action);
    }

    @Override
    public boolean handleRemove(short biz, Object action) {
        return removeListener(biz, (PubOppositeController.PubOppositeChangeListener)action);
    }

    @Override
    public Object wrapResult(JsonResultCallback callback) {
        return createCallback(callback);
    }
}
