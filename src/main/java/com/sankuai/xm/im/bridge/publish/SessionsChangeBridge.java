/*
 * Connects the "dxsdk.sessionsChange" channel to IMClient. wrapResult turns a JsonResultCallback
 * into an IMClient.SessionsListener, and handleAdd or handleRemove registers or removes it under
 * the biz code passed in.
 */
package com.sankuai.xm.im.bridge.publish;

import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.bridge.base.bridge_impl.proto_result.JsonResultCallback;
import com.sankuai.xm.im.bridge.business.proto.im.ImProtoConverter;

public class SessionsChangeBridge extends BridgePublisher {
    public SessionsChangeBridge(short biz){
        super("dxsdk.sessionsChange", biz);
    }

    /**
     * Builds a new listener on each call; nothing is cached.
     */
    public IMClient.SessionsListener createCallback(JsonResultCallback callback) {
        return ImProtoConverter.toSessionsListener(callback);
    }

    public boolean addListener(short biz, IMClient.SessionsListener action) {
        // Returns true unconditionally.
        IMClient.getInstance().addSessionsListener(biz, action);
        return true;
    }

    public boolean removeListener(short biz, IMClient.SessionsListener action) {
        IMClient.getInstance().removeSessionsListener(biz, action);
        return true;
    }

    @Override
    public boolean handleAdd(short biz, Object action) {
        // Throws ClassCastException for any other action type.
        return addListener(biz, (IMClient.SessionsListener)action);
    }

    @Override
    public boolean handleRemove(short biz, Object action) {
        return removeListener(biz, (IMClient.SessionsListener)action);
    }

    @Override
    public Object wrapResult(JsonResultCallback callback) {
        return createCallback(callback);
    }
}
