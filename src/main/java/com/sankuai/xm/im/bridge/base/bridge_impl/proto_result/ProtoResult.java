package com.sankuai.xm.im.bridge.base.bridge_impl.proto_result;

/**
 * 一次桥接调用的结果回调：成功时给出 JSON 结果，失败时给出错误码与描述。
 */
public interface ProtoResult extends ProtoResultCallback {
}
