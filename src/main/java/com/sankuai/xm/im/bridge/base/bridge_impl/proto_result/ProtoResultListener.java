package com.sankuai.xm.im.bridge.base.bridge_impl.proto_result;

/**
 * 桥接事件的接收方：每个事件以一个 JSON 对象送达。
 */
public interface ProtoResultListener extends JsonResultCallback {
}
