package com.meituan.android.mtplayer.video.callback;

/**
 * 播放状态回调。state：-1 出错，0 空闲，1 准备中，2 准备完成，3 播放中，4 暂停，5 播放中缓冲，6 暂停中缓冲，7 播放完成
 */
public interface IPlayerStateCallback {

    void onPlayStateChanged(int state);

    /**
     * 单位毫秒；buffered 为已缓冲的百分比
     */
    void onPlayProgressChange(int currentPosition, int duration, int buffered);
}
