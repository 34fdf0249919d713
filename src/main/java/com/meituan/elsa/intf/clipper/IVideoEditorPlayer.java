package com.meituan.elsa.intf.clipper;

import android.graphics.Bitmap;
import android.view.Surface;

import com.meituan.elsa.bean.clipper.ElsaClipperMediaInfo;

import java.util.List;

/**
 * 编辑预览播放器：渲染到 Surface，播放控制，取帧。
 */
public interface IVideoEditorPlayer {

    /** 画面缩放方式 */
    enum ScaleMode {
        CenterCrop,
        CenterInside
    }

    /** 取帧回调，由播放器 native 层调用 */
    interface IDumpImageCallback {
    }

    /** 播放状态回调，只需覆写关心的事件 */
    interface IEditorPlayerCallback {
        default void onPlayerPrepared() {
        }

        default void onPlayerStart() {
        }

        default void onPlayerPause() {
        }

        default void onPlayerStop() {
        }

        default void onPlayerError(int error) {
        }

        default void onPlayerCompleted() {
        }

        default void onPlayerUnLocked() {
        }

        default void onPlayerFirstFrameRender(int cost) {
        }

        default void onPlayerSeekComplete(int position) {
        }

        default void onPlayerLostFrame(int lastTime, int frameCount) {
        }

        default void onPlayerFreeze() {
        }
    }

    /** 取帧结果 */
    interface FrameCallback {
        void onFramesCaptured(List<Bitmap> frames);
    }

    /** 区间播放回调 */
    interface PlayRangeListener {
    }

    void setSurface(Surface surface);

    void setSurfaceSize(Surface surface, int width, int height);

    void setSize(int width, int height);

    void start();

    void stop();

    boolean isPlaying();

    void setLooping(boolean looping);

    int getVideoWidth();

    int getVideoHeight();

    int getRotation();

    int getBitrate();

    int getFrameRate();

    /** 跳到指定时间的帧 */
    int getFrameAt(int pts);

    void setScaleType(ScaleMode scaleMode);

    void setCropRect(float left, float top, float right, float bottom, int rotate);

    void setPlayerCallback(IEditorPlayerCallback playerCallback);

    /** 按间隔从素材中取帧，缩放到给定尺寸 */
    void extractFrames(List<ElsaClipperMediaInfo> mediaInfos, double interval, int width, int height, FrameCallback callback);
}
