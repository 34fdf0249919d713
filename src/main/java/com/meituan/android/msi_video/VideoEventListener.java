/*
 * Translates numeric player state codes into named front-end events and forwards them through an
 * EventDispatcher2. The player calls onEvent with a code and an optional payload, the switch picks
 * the event name and payload, and dispatchEvent sends it. Several events are sent only when a
 * MsiVideoFlags switch is on. Some payloads come from the attached MsiVideoView rather than from
 * the caller.
 */
package com.meituan.android.msi_video;

import android.util.Log;

import com.meituan.android.msi_video.data.VideoCacheProgress;
import com.meituan.android.msi_video.data.VideoErrorData;
import com.meituan.android.msi_video.data.VideoMetadata;
import com.meituan.android.msi_video.data.VideoPlayData;
import com.meituan.android.msi_video.data.VideoPlayProgress;
import com.meituan.msi.dispather.EventDispatcher2;

/**
 * EventListener重载
 *
 */
public class VideoEventListener implements PlayStateListener {
    private boolean enabled = false;
    private MsiVideoView videoView = null;
    private EventDispatcher2 dispatcher;

    public VideoEventListener(EventDispatcher2 dispatcher, boolean enabled, MsiVideoView videoView) {
        this.dispatcher = dispatcher;
        this.enabled = enabled;
        this.videoView = videoView;
    }

    /**
     * 按播放状态分发前端事件
     */
    @Override
    public void onEvent(int e, Object data) {
        // Codes with no case here are dropped silently. Most payloads are kept only when they have
        // the expected type; otherwise null is passed, which dispatchEvent turns into an empty
        // object.
        switch (e) {
            case -1:
                dispatchEvent("video.onError", data instanceof VideoErrorData ? (VideoErrorData) data : null);
                break;
            case 12:
                dispatchEvent("video.onLoadedMetadata", data instanceof VideoMetadata ? (VideoMetadata) data : null);
                break;
            case 1: {
                // Metadata is read from the view even when the flag below is off, and in that case
                // nothing is sent.
                Object metaData = videoView != null ? videoView.getMetaData() : null;
                if (MsiVideoFlags.isExtendedEventEnabled()){
                    dispatchEvent("video.onPreparing", metaData);
                }
                break;
            }
            case 5:
            // Codes 5 and 6 both report onWaiting with no payload.
            case 6:
                dispatch("video.onWaiting");
                break;
            case 8:
                dispatchEvent("video.onTimeUpdate", data != null ? (VideoPlayProgress) data : null);
                break;
            case 3:
                dispatchEvent("video.onPlay", data instanceof VideoPlayData ? (VideoPlayData) data : null);
                break;
            case 7:
                dispatch("video.onEnded");
                break;
            case 2:
                // Code 12 uses the event payload, but this case reads metadata from the view, so
                // both codes yield onLoadedMetadata.
                dispatchEvent("video.onLoadedMetadata", videoView != null ? videoView.getMetaData() : null);
                break;
            case 10:
                dispatch("video.onSeekComplete");
                break;
            case 9:
                dispatchEvent("video.onProgress", data != null ? (VideoCacheProgress) data : null);
                break;
            case 4:
                dispatch("video.onPause");
                break;
            case 11:
                // Any payload passed with code 11 is ignored; the event always carries an empty
                // object.
                dispatchEvent("video.onLog", new Object());
                break;
            case 14:
                dispatch("video.onBufferCacheEnd");
                break;
            case 13:
                dispatchEvent("video.onFullScreenChange", data);
                break;
            case 20:
                // This event has its own flag, separate from the extended-event flag used for
                // codes 1 and 16 to 19.
                if (MsiVideoFlags.isPlayerCreateEventEnabled()) {
                    dispatch("video.onPlayerCreate");
                }
                break;
            case 19:
                if (MsiVideoFlags.isExtendedEventEnabled()) {
                    dispatch("video.onFrameBlock");
                }
                break;
            case 17:
                if (MsiVideoFlags.isExtendedEventEnabled()) {
                    dispatch("video.onRcvFirstVideoFrame");
                }
                break;
            case 16:
                if (MsiVideoFlags.isExtendedEventEnabled()) {
                    dispatch("video.onInnerReconnect");
                }
                break;
            case 18:
                if (MsiVideoFlags.isExtendedEventEnabled()) {
                    dispatch("video.onRendering");
                }
                break;

        }
    }

    private void dispatch(String event) {
        dispatchEvent(event, null);
    }

    private void dispatchEvent(String event, Object data) {
        if (dispatcher != null) {
            Log.d("MSIVideo", "dispatchEvent:" + event);
            // A null payload is replaced with a fresh empty object, so the dispatcher never
            // receives null. With no dispatcher, events are dropped without logging.
            dispatcher.dispatch(event, data == null ? new Object() : data);
        }
    }
}
