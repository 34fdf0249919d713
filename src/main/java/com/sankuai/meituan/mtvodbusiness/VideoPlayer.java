package com.sankuai.meituan.mtvodbusiness;

import android.os.Bundle;

/**
 * 业务层播放器：播放状态与释放，以及播放过程中的各类回调。
 */
public interface VideoPlayer {

    /** 媒体类型 */
    enum MediaType2 {
        VIDEO,
        AUDIO
    }

    /** 需要刷新播放地址的原因 */
    enum ErrorType {
        Http403,
        NetFail
    }

    /** 播放错误：errorCode 为业务错误码，playErrorCode 为内核错误码，extras 为内核附带信息 */
    class ErrorInfo2 {
        public int errorCode;
        public int playErrorCode;
        public Bundle extras;
    }

    interface ErrorListener {
        void onError(ErrorInfo2 error);
    }

    interface EventListener2 {
        void onEvent(int event, Bundle extra);
    }

    interface ProgressListener {
        void onProgress(long position, long duration, float bufferPercent);
    }

    interface RefreshUrlListener {
        void onRefreshUrl(MTVodBusinessView view, ErrorType reason, Bundle extra);
    }

    interface StateListener {
        void onStateChanged(MTVodBusinessView view, int oldState, int newState, Bundle extra);
    }

    interface VideoSizeListener {
        void onVideoSizeChanged(MTVodBusinessView view, int width, int height);
    }

    interface VolumeListener {
        void onVolumeChanged(int volume);
    }

    /** 当前播放状态 */
    int getStatus();

    void release();
}
