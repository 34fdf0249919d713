package com.sankuai.xm.im.bridge.handler;

import com.sankuai.xm.im.bridge.base.bridge_impl.proto_result.ProtoResultListener;

/**
 * 需要持续回调事件的处理类：除一次性结果外，还接收事件的接收方与事件 id（由 BaseHandler.create 传入）。
 */
public interface CallbackHandler {

    void setListener(ProtoResultListener listener);

    void setEventId(String eventId);
}
