/*
 * Publishes the "dxsdk.audioPlay" event to JavaScript. createCallback turns the bridge's JSON
 * result callback into an AudioPlayMessage through ImProtoConverter, and the bind and unbind hooks
 * do nothing and return false.
 */
package com.sankuai.xm.im.bridge.publish;

import com.sankuai.xm.base.voicemail.AudioPlayMessage;
import com.sankuai.xm.im.bridge.base.bridge_impl.proto_result.JsonResultCallback;
import com.sankuai.xm.im.bridge.business.proto.im.ImProtoConverter;

/**
 * 注册播放语音消息事件
 */
public class AudioPlayPublisher extends BridgePublisher<AudioPlayMessage> {

    public AudioPlayPublisher() {
        super("dxsdk.audioPlay");
    }

    @Override
    public AudioPlayMessage createCallback(JsonResultCallback callback) {
        return ImProtoConverter.toAudioPlayMessage(callback);
    }


    /**
     * Channel id and callback are ignored.
     */
    @Override
    public boolean onBindEvent(short cId, AudioPlayMessage callback) {
        return false;
    }

    @Override
    public boolean onUnbindEvent(short cId, AudioPlayMessage callback) {
        return false;
    }
}
