/*
 * Publishes the "dxsdk.audioRecord" event to JavaScript. createCallback turns the bridge's JSON
 * result callback into an AudioRecordMessage through ImProtoConverter, and the bind and unbind
 * hooks do nothing and return false.
 */
package com.sankuai.xm.im.bridge.publish;

import com.sankuai.xm.base.voicemail.AudioRecordMessage;
import com.sankuai.xm.im.bridge.base.bridge_impl.proto_result.JsonResultCallback;
import com.sankuai.xm.im.bridge.business.proto.im.ImProtoConverter;

/**
 * 录音事件
 */
public class AudioRecordPublisher extends BridgePublisher<AudioRecordMessage> {

    public AudioRecordPublisher() {
        super("dxsdk.audioRecord");
    }

    @Override
    public AudioRecordMessage createCallback(JsonResultCallback callback) {
        return ImProtoConverter.toAudioRecordMessage(callback);
    }


    /**
     * Channel id and callback are ignored.
     */
    @Override
    public boolean onBindEvent(short cId, AudioRecordMessage callback) {
        return false;
    }

    @Override
    public boolean onUnbindEvent(short cId, AudioRecordMessage callback) {
        return false;
    }
}
