package com.kwai.video.ksmediaplayerkit;

import android.graphics.Bitmap;
import android.support.annotation.AnyThread;
import android.support.annotation.Keep;
import android.view.MotionEvent;
import android.view.Surface;

import com.kwai.video.ksmediaplayerkit.download.KSMediaPlayerDownloadListener;
import com.kwai.video.ksmediaplayerkit.manifest.KSManifest;
import com.kwai.video.ksmediaplayerkit.manifest.KSRepresentation;
import com.kwai.video.ksmediaplayerkit.subtitle.KSMediaSubtitleDetail;
import com.kwai.video.ksmediaplayerkit.utils.KSMediaPlayerDebugInfo;

import java.util.List;

/**
 * The public Interface of Player.
 * It describes all the interfaces and the behaviors for the player.
 * When developers use it, please DON'T cast it to other Players.
 */

@Keep
public interface IKSMediaPlayer {

    /**
     * 播放器感应重力感应，开启后自动调整播放器方向
     */
    void registerSensorEvent();

    /**
     * 播放器销毁重力感应，关闭后不根据重力感应自动调整播放方向
     */
    void unRegisterSensorEvent();

    /**
     * 类似PagerView的方式处理vr视频滑动
     * @param motionEvent      原始的touch事件，播放器会按自身算法判断处理
     * @return TRUE 处理了滑动
     */
    boolean handleTouchEvent(MotionEvent motionEvent);

    /**
     * 显示交互模式，类似固定vr&非固定vr视频播放
     * @param interactiveMode {@link KSMediaPlayerConstants.VRInteractiveMode}
     */
    void setInteractiveMode(@KSMediaPlayerConstants.VRInteractiveMode int interactiveMode);

    /**
     * 获取相应视频实际渲染的方向角度
     */
    int getOrientationDegree();

    /**
     * 获取播放器类型
     */
    int getPlayerType();

    /**
     * 异步准备播放
     */
    void prepareAsync();

    /**
     * 开始播放
     */
    void start();

    /**
     * 停止播放
     */
    void stop();

    /**
     * 暂停播放
     */
    void pause();

    /**
     * 释放播放器。注意：这是一个异步操作，如果你的播放器对象不再使用，为了避免内存泄漏，请务必调用此接口。
     * 并且，建议你它一定跟 OnPlayerReleaseListener 同时使用
     * @param listener 释放完成回调
     */
    void releaseAsync(OnPlayerReleaseListener listener);

    /**
     * 重置播放器
     * @param seekToMs 即时ms为单位，重置后播放器定位到哪个时间点播放
     */
    void restart(long seekToMs);

    /**
     * 播放器重试
     */
    void retryPlayback();

    /**
     * 定位播放位置
     * @param timeMs 即时ms为单位，定位到哪个时间点
     */
    void seekTo(long timeMs);

    /**
     * 得到当前正在播放的url
     * @return url
     */
    String getCurrentPlayUrl();

    /**
     * 设置 Surface
     * @param surface 渲染用的surface对象
     */
    void setSurface(Surface surface);

    /**
     * 获取当前播放时间
     * @return ms
     */
    long getCurrentPosition();

    /**
     * 获取播放总时间
     * @return ms
     */
    long getDuration();

    /**
     * 获取debug info，用于在线报错分析
     * @return KSMediaPlayerDebugInfo 对象
     */
    KSMediaPlayerDebugInfo getDebugInfo();

    /**
     * 获取下载进度百分比
     * @return int
     */
    int getDownloadedPercent();

    /**
     * 设置播放视频的格式
     * @param videoFormat hls/mp4...
     */
    void setVideoFormat(String videoFormat);

    /**
     * 获取当前播放器是否已准备完成
     *
     * @return boolean
     */
    boolean isPrepared();

    /**
     * 设置音量
     * @param leftVolume  左声道 0-1f
     * @param rightVolume 右声道 0-1f
     */
    void setVolume(float leftVolume, float rightVolume);

    /**
     * 设置是否循环播放
     * @param isLooping 是否循环
     */
    void setLooping(boolean isLooping);

    /**
     * 是否正在播放
     * @return boolean
     */
    boolean isPlaying();

    /**
     * 是否是循环播放
     * @return boolean
     */
    boolean isLooping();

    /**
     * 传入播放参数，供kernel使用
     * @param videoParams 业务传入的参数字符串
     */
    void setVideoParams(String videoParams);

    /**
     * Precodec设置参数
     * @param key Precodec key
     * @param value 值
     */
    void setPreDecodecParm(String key, String value);

    /**
     * 获取precodec相关的json
     * @return String json字符串
     */
    String getPreCodecJson();

    /**
     * 是否开启音频增益
     * @param enable true为开启
     */
    void setEnableAudioGain(boolean enable);

    /**
     * 设置播放器音量单位时间的回调
     * @param enable true为回调
     */
    void setEnableAudioVolumeReport(boolean enable);

    /**
     * 是否开启demux优化
     * @param enable true为开启
     */
    void setEnableDemuxOpt(boolean enable);

    /**
     * 是否开启预解码
     * @param enable true为开启
     */
    void setEnablePreDecoder(boolean enable);

    /**
     * 是否开启ks265
     * @param enable true为开启
     */
    void setEnableTsFindStreamInfoUseKs265(boolean enable);

    /**
     * 是否开启首帧错误详情上报
     * @param enable true为开启
     */
    void setEnableFirstFrameErrorDetailsReport(boolean enable);

    /**
     * 设置当前播放器的倍速
     * @param speedFactor 倍速因子
     */
    void setSpeed(float speedFactor);

    /**
     * 设置kernel的全部参数
     * @param representation 参数字符串
     */
    void setKernelAllParams(String representation);

    /**
     * 切换清晰度
     * @param quality 要切换的清晰度id
     */
    void switchVideoQuality(String quality);

    /**
     * 切换清晰度，并传入CDN的权重列表
     * @param quality 清晰度文件id
     * @param urlWeightJson 列表
     */
    void switchVideoQuality(String quality, String urlWeightJson);

    /**
     * 切换清晰度，不用重新创建视频播放列表
     * @param quality 要切换到的清晰度类型
     */
    void switchVideoQualityWithType(String quality);

    /**
     * 获取播放器信息
     * @param key 信息类型
     * @return 播放器信息
     */
    String getMultiPlayerInfo(int key);

    /**
     * 创建视频缩略图
     */
    Bitmap createVideoThumbnail(Object context, String bulkColor);

    /**
     * 调整窗口大小
     */
    void resizeWindow(int factor, int clipMode);

    /**
     * 设置视频上下文
     * @param params 视频上下文参数
     */
    void setVideoContext(KSMediaPlayerVideoContext params);

    /**
     * 选中或取消选中字幕
     * @param index 字幕索引
     * @param selected 是否选中
     */
    void setSubtitleSelected(int index, boolean selected);

    /**
     * The setters below each hold one callback; the interfaces they take are declared further down
     * in this file.
     */
    void setBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnDownloadListener(KSMediaPlayerDownloadListener listener);

    void setOnErrorListener(OnErrorListener listener);

    /**
     * Asynchronous counterpart of the refresh listener: the callback gets a UrlFetcher and answers
     * through it rather than by returning a value.
     */
    void setOnErrorRefreshUrlInternalListener(OnErrorRefreshUrlInternalListener listener);

    /**
     * Synchronous refresh: the returned RefreshUrlInfo is the answer, so the callback has to
     * produce it before it returns.
     */
    void setOnErrorRefreshUrlListener(OnErrorRefreshUrlListener listener);

    void setOnEventListener(OnEventListener listener);

    void setOnPlayFinishReportListener(OnPlayFinishReportListener listener);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnRepresentationSelectListener(OnRepresentationSelectListener listener);

    void setOnSubtitleListener(OnSubtitleListener listener);

    void setOnSyncFatalEventListener(OnSyncFatalEventListener listener);

    void setRenderInfoListener(OnRenderInfoListener listener);

    void setVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    /**
     * 播放器事件监听
     */
    interface OnEventListener {
        /**
         * @param type 事件类型
         * @see KSMediaPlayerConstants.KSMediaPlayerEventType
         */
        void onEvent(@KSMediaPlayerConstants.KSMediaPlayerEventType int type, int value);
    }

    /**
     * 播放器致命事件监听
     */
    interface OnSyncFatalEventListener {
        /**
         * Takes the same event type values as OnEventListener.onEvent, but it is a separate
         * channel with its own setter, so one listener does not receive the other's events.
         */
        void onSyncFatalEvent(@KSMediaPlayerConstants.KSMediaPlayerEventType int type, int value);
    }

    /**
     * 请求刷新地址回调
     * @param reason 刷新原因
     */
    interface OnErrorRefreshUrlListener {
        /**
         * The reason takes KsMediaPlayerRefreshUrlReason values. Fill url in the returned object,
         * because host is deprecated.
         */
        RefreshUrlInfo onRefreshUrl(@KSMediaPlayerConstants.KsMediaPlayerRefreshUrlReason int reason);
    }

    /**
     * Fetcher that delivers a refreshed url.
     */
    interface UrlFetcher {
        /**
         * These two report the outcome of a fetch handed out through onFetch: the new url on
         * success, or a message on failure.
         */
        void onSuccess(RefreshUrlInfo info);

        void onFail(String exceptionMessage);
    }

    /**
     * 内部URL回调
     */
    interface OnErrorRefreshUrlInternalListener {
        /**
         * Nothing is returned here; the result reaches the player only through the fetcher's
         * onSuccess or onFail.
         */
        void onFetch(UrlFetcher fetcher);
    }

    /**
     * Plain mutable holder with public fields and no checks of its own.
     */
    @Keep
    class RefreshUrlInfo {
        // Regenerated url for new player.
        public String url;

        /**
         * Deprecated; set url instead.
         */
        @Deprecated
        public String host;

    }

    interface OnCacheListener {

        /**
         * Completed caching file.
         *
         * @param receipt The receipt with an unique id of caching task.
         */
        @AnyThread
        void onCompleted(KSCacheReceipt receipt);

        /**
         * Failed to cache file.
         *
         * @param receipt The receipt of task has failure status.
         */
        @AnyThread
        void onFailed(KSCacheReceipt receipt);

        /**
         * Cancelled caching file.
         *
         * @param receipt The receipt with cancelled status.
         */
        @AnyThread
        void onCancelled(KSCacheReceipt receipt);

        /**
         * Updates current downloading progress received bytes and speed.
         *
         * @param receipt The receipt of previous cache task including the downloaded bytes/speed.
         */
        @AnyThread
        void onProgress(KSCacheReceipt receipt);

        /**
         * Completed caching file's fragment
         *
         * @param receipt The receipt of cache task has fragment status.
         */
        void onFragmentCompleted(KSCacheReceipt receipt);
    }

    /**
     * 播放器的缓冲进度回调
     */
    interface OnBufferingUpdateListener {
        /**
         * The value is a percentage rather than a byte count or a time.
         */
        void onBufferingUpdate(int percent);
    }

    /**
     * 播放器的准备完成回调
     */
    interface OnPreparedListener {
        void onPrepared();
    }

    /**
     * 播放器的错误回调
     */
    interface OnErrorListener {
        /**
         * 播放器报错的回调
         * @param error      错误类型
         * @param extra      错误码
         * @param msg        错误信息
         */
        void onError(int error, int extra, String msg);
    }

    /**
     * 播放器渲染信息回调
     */
    interface OnRenderInfoListener {
        void onInfo(int what, int extra);
    }

    /**
     * 播放器的视频大小回调
     */
    interface OnVideoSizeChangedListener {
        /**
         * sar_num/sar_den scale the width for display. For example, 1440 x 1080 with 4/3 shows as
         * 1920 x 1080. Check sar_den for zero before dividing.
         */
        void onVideoSizeChanged(int width, int height, int sar_num, int sar_den);
    }

    /**
     * Callback for releaseAsync. Because release is asynchronous, it is finished only when this
     * fires.
     */
    interface OnPlayerReleaseListener {
        void onPlayerRelease();
    }

    /**
     * Fields are declared top, left, right, bottom, but the constructor takes them as left, top,
     * right, bottom.
     */
    class Rect2 {
        public int top;

        public int left;

        public int right;

        public int bottom;

        public Rect2(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }

    /**
     * The report arrives as one string, and parsing it is up to the receiver.
     */
    interface OnPlayFinishReportListener {
        void onReport(String playCoreReport);
    }

    interface OnRepresentationSelectListener {
        /**
         * 获取当前KSManifest 中选中的 KSRepresentation
         *
         * @param view Representation
         */
        void onSelect(KSRepresentation view);

        /**
         * Delivers the whole manifest, whereas onSelect delivers only the chosen representation.
         */
        void onRepresentationResult(KSManifest manifest);
    }

    /**
     * Selection state arrives here as an int, while setSubtitleSelected takes a boolean.
     */
    interface OnSubtitleListener {
        /**
         * 获取当前字幕状态改变
         * @param index 字幕流索引
         * @param selected 选中状态
         */
        void onSelectedSubtitleStatusChange(int index, int selected);

        /***
         * 获取当前字幕文本
         * @param list 字幕文本信息
         */
        void onSubtitleCues(List<KSMediaSubtitleDetail> list);
    }
}
