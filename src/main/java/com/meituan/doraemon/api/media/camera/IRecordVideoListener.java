package com.meituan.doraemon.api.media.camera;

/**
 * 录像结束（手动停止、超时或出错）时的回调
 */
public interface IRecordVideoListener {

    void onRecordVideoStopped(String reason, String videoPath);
}
