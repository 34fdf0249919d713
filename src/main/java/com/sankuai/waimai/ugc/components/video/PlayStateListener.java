package com.sankuai.waimai.ugc.components.video;

import android.support.annotation.NonNull;

/**
 * Every state change carries a non-null PlayError. Progress arrives only while the play state is
 * 3.
 */
public interface PlayStateListener {

    /**
     * 播放器状态发生变化的回调
     *
     * @param playState 状态值
     * @param error 错误信息
     */
    void onPlayStateChanged(int playState, @NonNull PlayError error);

    /**
     * 播放进度的回调
     *
     * @param currentPosition 当前位置，毫秒
     * @param totalDuration 长度，毫秒
     * @param bufferedDuration 缓冲，毫秒
     */
    void onProgress(int currentPosition, int totalDuration, int bufferedDuration);

}
