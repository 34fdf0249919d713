/*
 * Plays one preview video at a time by moving a single reused VideoView between FrameLayout
 * containers, each tagged with a list position. play checks the path (it must be non-empty, and a
 * local file must exist), detaches the view from its previous container, attaches it to the new
 * one, sets the URI and starts. stop and release detach the view and reset position to -1; release
 * also drops the VideoView so the next play builds a new one. The media callbacks installed in
 * createVideoView read the container and position fields when they fire, so events are reported
 * for whichever item is current, and none are reported once container is null. A prepared callback
 * resizes the view to fit its parent while keeping the video's aspect ratio.
 */
package com.sankuai.waimai.ugc.creator.ability.preview;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

/**
 * 预览页视频播放控制器
 * 全局唯一VideoView，复用节省资源
 */
public class PreviewVideoController {
    
    /**
     * When set and supporting a call, each guarded method hands its arguments to PatchProxy and
     * returns that result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /** 当前播放的视频View */
    private VideoView videoView;
    /** 当前播放视频所在的容器 */
    private FrameLayout container;
    /** 单例 */
    private static PreviewVideoController instance;

    /** 当前播放的位置 */
    private int position;

    /**
     * 播放状态监听接口
     */
    public interface PlaybackListener {
        /**
         * 开始播放回调
         * @param position 视频位置
         */
        void onPlay(int position, FrameLayout container);
        
        /**
         * 预览停止回调
         * @param position
         */
        void onStop(int position, FrameLayout container);

        /**
         * 播放完成回调
         * @param position 视频位置
         */
        void onComplete(int position, FrameLayout container);
        
        /**
         * 渲染开始播放回调
         * @param position 视频位置
         */
        void onRenderStart(int position, FrameLayout container);

        /**
         * 播放出错回调
         * @param position 视频位置
         */
        void onError4(int position, FrameLayout container);
    }
    
    /**
     * Optional: every call site checks for null, so nothing is reported when no listener is set.
     */
    private PlaybackListener listener;
    
    public PreviewVideoController() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b9d68c8bdd372152bfda4a56c490c9ca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b9d68c8bdd372152bfda4a56c490c9ca");
            return;
        }
        // -1 marks that nothing is playing; stop and release restore it, and getPosition exposes
        // it.
        position = -1;
    }
    
    public static PreviewVideoController getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "d4aee4227316752b73d3ff481af3bf4f", 4611686018427387904L)) {
            return (PreviewVideoController) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "d4aee4227316752b73d3ff481af3bf4f");
        }
        // Created on the first call and kept in the static field for all later calls.
        if (instance == null) {
            instance = new PreviewVideoController();
        }
        return instance;
    }
    
    /**
     * 设置播放监听器
     * @param listener 监听器
     */
    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }
    
    /**
     * 获取播放监听器
     * @return PlaybackListener
     */
    public PlaybackListener getListener() {
        return listener;
    }

    /**
     * 播放视频
     * @param videoPath 视频路径（本地文件或URL）
     * @param container 视频显示容器
     * @param position 视频在列表中的位置
     */
    public void play(String videoPath, FrameLayout container, int position) {
        if (PatchProxy.isSupport(new Object[]{videoPath, container, position}, this, changeQuickRedirect, false, "83c2e0e45513fb8d93f079c0e78f1924", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{videoPath, container, position}, this, changeQuickRedirect, false, "83c2e0e45513fb8d93f079c0e78f1924");
            return;
        }
        // A null or empty path reports an error for the given position and leaves the current
        // view, container and position untouched.
        if (videoPath == null || videoPath.isEmpty()) {
            if (listener != null) {
                listener.onError4(position, container);
            }
            return;
        }

        // 验证视频文件是否存在
        if (!videoPath.startsWith("http://") && !videoPath.startsWith("https://")) {
            File videoFile = new File(videoPath);
            if (!videoFile.exists()) {
                if (listener != null) {
                    listener.onError4(position, container);
                }
                return;
            }
        }

        // 如果当前视频在其他容器中，先从原容器移除
        if (videoView != null && this.container != null) {
            // 如果是在相同的容器，不需要移除视频视图
            if (this.container != container) {
                this.container.removeView(videoView);
            }
        }

        // 复用已有的VideoView，没有时才创建
        if (videoView == null) {
            // The first container's context builds the view, which is then reused for every later
            // container until release.
            videoView = createVideoView(container.getContext());
        }

        // 记录当前播放信息
        this.container = container;
        this.position = position;

        // 将视频视图添加到容器
        if (videoView.getParent() == null) {
            container.removeAllViews();
            container.addView(videoView);
        }

        // 设置视频路径
        Uri videoUri;
        // The same scheme test as above decides the URI form: local paths become file URIs through
        // Uri.fromFile instead of being parsed as URI text.
        if (videoPath.startsWith("http://") || videoPath.startsWith("https://")) {
            videoUri = Uri.parse(videoPath);
        } else {
            videoUri = Uri.fromFile(new File(videoPath));
        }

        videoView.setVideoURI(videoUri);

        // 开始播放
        videoView.start();

        // 通知监听器
        if (listener != null) {
            listener.onPlay(position, container);
        }
    }
    
    /**
     * 停止当前播放的视频
     */
    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6b9ab456ee3b0b7fd02c374f3a48ed15", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6b9ab456ee3b0b7fd02c374f3a48ed15");
            return;
        }
        // stopPlayback ends playback but keeps the view for reuse; onStop fires only when a
        // container was recorded.
        if (videoView != null) {
            videoView.stopPlayback();

            // 从容器中移除
            if (container != null) {
                container.removeView(videoView);
                if (listener != null) {
                    listener.onStop(position, container);
                }
            }
        }
        // This runs even when no view exists, and with container null the completion, info and
        // error callbacks stay silent afterwards.
        container = null;
        position = -1;
    }
    
    /**
     * 创建VideoView
     * 
     * 
     * @return VideoView实例
     */
    private VideoView createVideoView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "92732610b0843b2873332095627b9ed5", 4611686018427387904L)) {
            return (VideoView) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "92732610b0843b2873332095627b9ed5");
        }
        // The local final reference is captured by the listeners below, which are installed once
        // per view; they read the controller's container and position fields at callback time.
        final VideoView videoView = new VideoView(context);
        
        // 设置布局参数
        videoView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        
        // 设置准备完成监听
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (PatchProxy.isSupport(new Object[]{mp}, this, changeQuickRedirect, false, "3eb80d6b4a939b73d52a955bf51763cd", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{mp}, this, changeQuickRedirect, false, "3eb80d6b4a939b73d52a955bf51763cd");
                    return;
                }

                // 关键：获取视频实际尺寸，然后设置VideoView的LayoutParams
                final int videoWidth = mp.getVideoWidth();
                final int videoHeight = mp.getVideoHeight();

                // Zero sizes, as for audio-only or not-yet-known video, skip the resize and keep
                // the centered WRAP_CONTENT parameters.
                if (videoWidth > 0 && videoHeight > 0) {
                    // 在主线程中更新VideoView的布局参数
                    final ViewGroup parent = (ViewGroup) videoView.getParent();
                    if (parent != null) {
                        // Posting runs fitVideoView later on the parent's UI thread, after this
                        // callback returns, using the parent that was captured here.
                        parent.post(new Runnable() {
                            @Override
                            public void run() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "54de09e4d21ce20ba6f19d4869fb2d63", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "54de09e4d21ce20ba6f19d4869fb2d63");
                                    return;
                                }
                                // 根据视频宽高比计算合适的显示尺寸
                                fitVideoView(videoView, videoWidth, videoHeight, parent);
                            }
                        });
                    }
                }
                // 设置缩放模式
                mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);

            }
        });
        
        // 设置播放完成监听
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (PatchProxy.isSupport(new Object[]{mp}, this, changeQuickRedirect, false, "f5c83f8452b57c053f8b5b5c72a9a770", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{mp}, this, changeQuickRedirect, false, "f5c83f8452b57c053f8b5b5c72a9a770");
                    return;
                }
                // After stop or release has cleared container, completion of the old clip is not
                // reported.
                if (listener != null && container != null) {
                    listener.onComplete(position, container);
                }
            }
        });
        
        // 设置播放信息监听（用于检测渲染开始）
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (PatchProxy.isSupport(new Object[]{mp, what, extra}, this, changeQuickRedirect, false, "ed06dcfdf53b9ee41d9416cf721a0726", 4611686018427387904L)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{mp, what, extra}, this, changeQuickRedirect, false, "ed06dcfdf53b9ee41d9416cf721a0726");
                }
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    if (listener != null && container != null) {
                        listener.onRenderStart(position, container);
                    }
                }
                // Returning false leaves the info event unhandled for any other handling.
                return false;
            }
        });
        
        // 设置错误监听
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (PatchProxy.isSupport(new Object[]{mp, what, extra}, this, changeQuickRedirect, false, "dc63e92295fa6b5d7f4025888b678bab", 4611686018427387904L)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{mp, what, extra}, this, changeQuickRedirect, false, "dc63e92295fa6b5d7f4025888b678bab");
                }
                Log.d("livephoto-preview", "视频播放出错, what=" + what + ", extra=" + extra);
                if (listener != null && container != null) {
                    listener.onError4(position, container);
                }
                // Returning true tells VideoView the error is handled, so it shows no error dialog
                // of its own.
                return true;
            }
        });

        return videoView;
    }
    
    /**
     * 根据视频尺寸调整VideoView大小，保持宽高比
     * @param videoView VideoView实例
     * @param videoWidth 视频宽度
     * @param videoHeight 视频高度
     * @param container 容器布局
     */
    private void fitVideoView(VideoView videoView, int videoWidth, int videoHeight, ViewGroup container) {
        if (PatchProxy.isSupport(new Object[]{videoView, new Integer(videoWidth), new Integer(videoHeight), container}, this, changeQuickRedirect, false, "7abbb7476eafe2980a2e161db3056443", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{videoView, new Integer(videoWidth), new Integer(videoHeight), container}, this, changeQuickRedirect, false, "7abbb7476eafe2980a2e161db3056443");
            return;
        }
        // Before layout the parent reports 0×0, so no new size is set and the earlier layout
        // parameters stay in place.
        int containerWidth = container.getWidth();
        int containerHeight = container.getHeight();

        if (containerWidth > 0 && containerHeight > 0) {
            // 计算缩放比例，保持宽高比
            float scaleX = containerWidth / (float) videoWidth;
            float scaleY = containerHeight / (float) videoHeight;
            // The smaller factor makes the whole frame fit. For example, a 1080×1920 container and
            // a 1920×1080 video give scaleX 0.5625 and scaleY about 1.78, so scale is 0.5625 and
            // the display size is 1080×607 after truncating 607.5, centered with bars above and
            // below.
            float scale = Math.min(scaleX, scaleY);

            // 计算实际显示尺寸
            int displayWidth = (int) (videoWidth * scale);
            int displayHeight = (int) (videoHeight * scale);

            // 更新VideoView的布局参数
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(displayWidth, displayHeight);
            layoutParams.gravity = Gravity.CENTER;
            videoView.setLayoutParams(layoutParams);

        }
    }
    
    /**
     * 获取当前播放的位置
     * @return 位置索引，-1表示未播放
     */
    public int getPosition() {
        return position;
    }
    
    /**
     * 判断是否正在播放
     * @return true表示正在播放
     */
    public boolean isPlaying() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a35c71381b116b5386796ab8b49802b8", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a35c71381b116b5386796ab8b49802b8");
        }
        // This is false when no view exists, including after release.
        return videoView != null && videoView.isPlaying();
    }
    
    /**
     * 释放资源
     */
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "040896519988377d2b467853ac0dd270", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "040896519988377d2b467853ac0dd270");
            return;
        }
        // Unlike stop, release reports no onStop. Setting the view to null makes the next play
        // create a new view with fresh listeners.
        if (videoView != null) {
            videoView.stopPlayback();

            // 从容器中移除
            if (container != null) {
                container.removeView(videoView);
            }

            videoView = null;
        }
        container = null;
        position = -1;
    }
}
