/*
 * Plays a local video file through MediaPlayer onto the base view's surface, sizes the view from
 * the video's width, height and rotation, and reports start, progress, error and end through
 * PlayerStatusListener. setPlayVideoPath reads the metadata. playVideo waits until onVideoReady
 * marks the surface ready, then builds a player, prepares it asynchronously, and in onPrepared
 * either runs queued tasks, restores a saved position, seeks to a range start, or starts playback.
 * The listeners share the playerStatus code and the seek flags. A CountDownTimer rebuilt by
 * resetProgressTimer drives progress ticks, range end handling and fade-ins. onPause saves the
 * position and releases the player, so the next playVideo builds a new one and seeks back.
 */
package com.dianping.video.view;

import android.app.Activity;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;

import com.dianping.util.exception.ExceptionUtil;
import com.dianping.video.log.VideoLogger;
import com.dianping.video.videofilter.gpuimage.Rotation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import javax.microedition.khronos.opengles.GL10;

public class DPVideoPlayView extends DPVideoBaseView {
    /**
     * Passed to every PatchProxy check in this class. Where a check reports support, the arguments
     * go to PatchProxy.accessDispatch instead of through the rest of the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    //视频播放状态
    private MediaPlayer mediaPlayer;
    /**
     * The codes move as follows: playVideo sets 1 before preparing, onPrepared sets 0, a
     * successful start sets 2, pauseVideo sets 3, the error listener sets 4 and stopVideo sets 5.
     * playVideo ignores calls while the code is 1 or 2, pauseVideo acts only on 2, and
     * seekToPosition ignores calls on 4.
     */
    private int playerStatus;//0 prepared,1 preparing,2 playing,3 paused,4 error,5 stopped
    private PlayerStatusListener playerStatusListener;
    private String playVideoPath;
    private boolean muted;
    /**
     * -1 means no volume was requested. A new player applies the stored value only when it is not
     * -1 and the view is not muted.
     */
    private float volume = -1.0F;
    private boolean looping;
    /**
     * Set by onVideoReady. Until then playVideo only records playPending, and onVideoReady replays
     * the call.
     */
    private boolean surfaceReady;
    private boolean playPending;
    private boolean needEnterAnimation = false;
    //视频seek状态
    private boolean seekPending = false;
    /**
     * Gates whether onPrepared seeks back to resumePosition instead of starting from the beginning
     * or the range start.
     */
    private boolean restoreSeekEnabled = true;
    /**
     * Reset to SEEK_IDLE when a seek completes and set to 8 by the error listener.
     */
    private int seekStatus = SEEK_IDLE;
    private static final int SEEK_IDLE = 7;
    /**
     * Second argument to seekTo(ms, mode) on API 26 and above, used only for seeks to
     * startPosition.
     */
    private int seekMode = 0;
    /**
     * Holds the callback of the latest seekToPosition call. applySeekCallback consumes it once,
     * when that seek completes.
     */
    private SeekCallback seekCallback;
    //视频区间播放
    private CountDownTimer progressTimer;
    /**
     * Milliseconds. A value of 0 or more when the player is prepared turns on range mode. Outside
     * range mode, resetProgressTimer overwrites this with 0 and endPosition with the full
     * duration.
     */
    private int startPosition = -1;
    private int endPosition = -1;
    /**
     * Baseline for the progress fraction, recomputed on every tick as the smaller of startPosition
     * and the current position.
     */
    private int rangeStart;
    /**
     * Decided in onPrepared from startPosition. It selects the timer, not the completion listener,
     * as the place where the end of playback is handled.
     */
    private boolean rangeMode;
    //视频size（Video Width，Video Height）
    private int videoWidth = -1;
    private int videoHeight = -1;
    private boolean autoAdjustSize = true;
    /**
     * adjustViewSize checks these in order: square first, then 3:4, then 4:3, then the video's own
     * aspect with fullMode.
     */
    private boolean forceW4H3;
    private boolean forceW3H4;
    private boolean square;
    private boolean fullMode;
    /**
     * Tick interval in milliseconds for the progress timer. It affects only timers built after it
     * changes.
     */
    private int requestProgressInterval = 100;
    //播放状态 log 数据
    /**
     * 要重置的时候置为-1
     */
    private int resumePosition = -1;

    /**
     * Segment start positions in milliseconds. While enter animation is on, each tick fades the
     * view in when the position lies within 100 ms after one of them.
     */
    private List<Integer> videoDividers = new ArrayList();// 分段起始位置

    // 待执行任务队列
    private Queue<Runnable> pendingTasks = new LinkedList<>();

    public DPVideoPlayView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "d20d7f4bfcc724338fa9c56fd43dedf0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "d20d7f4bfcc724338fa9c56fd43dedf0");
        }
    }

    public DPVideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "c9d54f976a4948fd69b54e60df3489b3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "c9d54f976a4948fd69b54e60df3489b3");
        }
    }

    /**
     * With a filter, re-initialises it for the new surface and feeds it the video size as input
     * and the display size as output. Without one, it only signals through setGLThreadReady that
     * the GL thread is ready.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{gl, Integer.valueOf(width), Integer.valueOf(height)}, this, changeQuickRedirect, false, "1477efc8c96f2c31998cb9a7ff0112ab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{gl, width, height}, this, changeQuickRedirect, false, "1477efc8c96f2c31998cb9a7ff0112ab");
            return;
        }
        super.onSurfaceChanged(gl, width, height);
        if (this.filter != null) {
            this.filter.init();
            this.inputFilter.setInputSize(getVideoWidth(), getVideoHeight());
            this.filter.setOutputSize(this.displayWidth, this.displayHeight);
        } else {
            setGLThreadReady();
        }
    }

    /**
     * The order matters. Pausing first and reading the position while the player still exists
     * captures a real resume point, because after stopVideo releases and nulls the player,
     * getCurrentPosition returns 0. onPrepared later consumes resumePosition.
     */
    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9cff9b9737f19d75b0745c720538a8aa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9cff9b9737f19d75b0745c720538a8aa");
            return;
        }
        super.onPause();
        pauseVideo();
        resumePosition = getCurrentPosition();
        stopVideo();
    }

    /**
     * Only forwards to the base view. Playback comes back when playVideo is called again, which
     * builds a new player and seeks to the saved resumePosition.
     */
    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8915bd0fe12c2c32cabed0b33858eb00", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8915bd0fe12c2c32cabed0b33858eb00");
        } else {
            super.onResume();
        }
    }

    /**
     * 获取播放状态
     */
    public int getPlayerStatus() {
        return playerStatus;
    }

    /**
     * 设置播放资源地址
     *
     * @path 要播放视频的地址
     */
    public void setPlayVideoPath(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, "fb7683b1e05f04ef6b4a0394bb48c56c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, "fb7683b1e05f04ef6b4a0394bb48c56c");
            return;
        }
        // A null or empty path is ignored, and the previous path and dimensions are kept.
        if (TextUtils.isEmpty(path)) return;
        playVideoPath = path;
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        try {
            // If the source cannot be read, the exception is caught and logged. The width, height
            // and rotation then keep their earlier values, and the retriever is still released in
            // finally.
            retr.setDataSource(path);
            String rotationStr = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            String vw = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            if (!TextUtils.isEmpty(vw)) {
                videoWidth = Integer.parseInt(vw);
            }
            String vh = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            if (!TextUtils.isEmpty(vh)) {
                videoHeight = Integer.parseInt(vh);
            }
            // Only the strings 0, 90, 180 and 270 change the rotation. Any other value, or no
            // value, leaves the previous rotation in place.
            if (!TextUtils.isEmpty(rotationStr)) {
                if (rotationStr.equals("90")) {
                    this.rotation = Rotation.ROTATION_90;
                } else if (rotationStr.equals("270")) {
                    this.rotation = Rotation.ROTATION_270;
                } else if (rotationStr.equals("180")) {
                    this.rotation = Rotation.ROTATION_180;
                } else if (rotationStr.equals("0")) {
                    this.rotation = Rotation.NORMAL;
                }
            }

            // Recomputes the display size from the new dimensions. It has no effect until both
            // width and height were parsed.
            adjustViewSize();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            retr.release();
        }
    }

    /**
     * 设置循环播放
     *
     * @loop
     */
    public void setLooping(boolean loop) {
        // Read when playback completes and in the timer's onFinish, so a change applies at the
        // next end of playback.
        looping = loop;
    }

    /**
     * 设置静音
     *
     * @muted true mute,false unmute
     */
    public void setMute(boolean muted) {
        if (PatchProxy.isSupport(new Object[]{new Byte(muted ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0df7371c5d92dd0b743c3cf151344b4a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(muted ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0df7371c5d92dd0b743c3cf151344b4a");
            return;
        }
        // Stored so that a player created later starts muted as well. Unmuting sets the volume to
        // 1,1 on the current player.
        this.muted = muted;
        if (mediaPlayer != null) {
            if (muted) {
                mediaPlayer.setVolume(0, 0);
            } else {
                mediaPlayer.setVolume(1, 1);
            }
        }
    }

    /**
     * 设置声音大小
     *
     * @volume 声音大小 取值范围[0,1]
     */
    public void setVolume(float volume) {
        if (PatchProxy.isSupport(new Object[]{new Float(volume)}, this, changeQuickRedirect, false, "ee3282c1744d8a85a65e59d87611ae23", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Float(volume)}, this, changeQuickRedirect, false, "ee3282c1744d8a85a65e59d87611ae23");
            return;
        }
        // Stored for players created later, where it is applied only if the view is not muted and
        // the value is not -1.
        this.volume = volume;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    //视频播放进度回调时间间隔
    public void setRequestProgressInterval(int interval) {
        // Values of 0 or less are ignored, and the previous interval stays.
        if (interval <= 0) return;
        requestProgressInterval = interval;
    }

    /**
     * 播放或者恢复播放
     */
    public void playVideo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "04e0eb92c6e01fc68a33412b5f7b68a8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "04e0eb92c6e01fc68a33412b5f7b68a8");
            return;
        }
        // Rendering starts before the readiness check, so it runs even when playback is deferred.
        startRender();
        if (!surfaceReady) {
            playPending = true;
            return;
        }
        // Guards against re-entry: a call while preparing or playing changes nothing.
        if (playerStatus == 1 || playerStatus == 2) return;
        if (TextUtils.isEmpty(playVideoPath)) return;
        // Status 1 makes any further playVideo calls return until onPrepared or an error changes
        // the code.
        playerStatus = 1;
        // Without a player, a new one is built and prepared asynchronously. Otherwise the branch
        // below resumes the existing, already prepared player.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            if (muted) {
                mediaPlayer.setVolume(0, 0);
            } else if (volume != -1) {
                mediaPlayer.setVolume(volume, volume);
            }

            // Fires at the natural end only outside range mode, because onPrepared removes this
            // listener in range mode. It reports the end, then either pauses or seeks to 0 and
            // starts again. The cleared seekPending lets the seek completion rebuild the progress
            // timer.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (PatchProxy.isSupport(new Object[]{mp}, this, changeQuickRedirect, false, "3ebbffb7799f3145e254b71ddbed2ec2", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{mp}, this, changeQuickRedirect, false, "3ebbffb7799f3145e254b71ddbed2ec2");
                        return;
                    }
                    if (playerStatusListener != null) {
                        playerStatusListener.onPlayEnd();
                    }
                    if (!looping) {
                        pauseVideo();
                    } else {
                        seekPending = false;
                        mediaPlayer.seekTo(0);
                        try {
                            mediaPlayer.start();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                            VideoLogger.getInstance().reportException(DPVideoPlayView.class, DPVideoPlayView.class.getSimpleName(), ExceptionUtil.throwable2string(e));
                        } catch (Exception e) {
                            e.printStackTrace();
                            VideoLogger.getInstance().reportException(DPVideoPlayView.class, DPVideoPlayView.class.getSimpleName(), ExceptionUtil.throwable2string(e));
                        }
                    }
                }
            });

            mediaPlayer.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(android.media.MediaPlayer mp) {
                    if (PatchProxy.isSupport(new Object[]{mp}, this, changeQuickRedirect, false, "10caff3adf9e99f1f814b5b80a170291", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{mp}, this, changeQuickRedirect, false, "10caff3adf9e99f1f814b5b80a170291");
                        return;
                    }
                    // Status 0 (prepared). The seek listener is attached only now, so seeks issued
                    // before preparation cannot trigger it.
                    playerStatus = 0;
                    mp.setOnSeekCompleteListener(seekCompleteListener);
                    if (startPosition >= 0) {
                        rangeMode = true;
                        seekPending = false;
                        // Queued tasks take precedence over both the resume seek and the
                        // range-start seek.
                        if (!pendingTasks.isEmpty()) {
                            runPendingTasks();
                        } else if (restoreSeekEnabled && resumePosition >= 0) {
                            seekToPosition(DPVideoPlayView.this.resumePosition, new SeekCallback() {
                                @Override
                                public boolean isSeekHandled() {
                                    return true;
                                }
                            });
                            // Cleared so that the saved position is restored only once.
                            resumePosition = -1;
                        } else if (Build.VERSION.SDK_INT >= 26) {
                            mp.seekTo(startPosition, seekMode);
                        } else {
                            mp.seekTo(startPosition);
                        }

                        // In range mode, the progress timer's onFinish handles the end instead of
                        // this listener.
                        mp.setOnCompletionListener(null);
                    } else {
                        rangeMode = false;
                        if (!pendingTasks.isEmpty()) {
                            runPendingTasks();
                        } else if (restoreSeekEnabled && resumePosition >= 0) {
                            seekToPosition(DPVideoPlayView.this.resumePosition, new SeekCallback() {
                                @Override
                                public boolean isSeekHandled() {
                                    return true;
                                }
                            });
                            resumePosition = -1;
                        } else {
                            // Plain playback without any seek. The status becomes 2 and the timer
                            // starts counting down from the current position to the full duration.
                            try {
                                mp.start();
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                                VideoLogger.getInstance().reportException(DPVideoPlayView.class, DPVideoPlayView.class.getSimpleName(), ExceptionUtil.throwable2string(e));
                            } catch (Exception e) {
                                e.printStackTrace();
                                VideoLogger.getInstance().reportException(DPVideoPlayView.class, DPVideoPlayView.class.getSimpleName(), ExceptionUtil.throwable2string(e));
                            }
                            if (playerStatusListener != null) {
                                playerStatusListener.onPlayStart();
                            }
                            playerStatus = 2;
                            try {
                                resetProgressTimer().start();
                            } catch (RuntimeException e) {
                                Log.d("DPVideoPlayView", "ABRepeatingCountDownTimer start fail");
                                VideoLogger.getInstance().logMessage(DPVideoPlayView.class, DPVideoPlayView.class.getSimpleName(), "e = " + ExceptionUtil.throwable2string(e));
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });

            // Moves the status to 4, so later seeks are ignored, and drops queued tasks. Returning
            // false lets MediaPlayer go on to call the completion listener.
            mediaPlayer.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(android.media.MediaPlayer mediaPlayer, int what, int extra) {

                    if(PatchProxy.isSupport(new Object[]{mediaPlayer, Integer.valueOf(what), Integer.valueOf(extra)}, this, changeQuickRedirect, false, "ffd8ccde82b2815fc848701c28186297", 4611686018427387904L)){
                        return (Boolean) PatchProxy.accessDispatch(new Object[]{mediaPlayer, Integer.valueOf(what), Integer.valueOf(extra)}, this, changeQuickRedirect, false, "ffd8ccde82b2815fc848701c28186297");
                    }
                    playerStatus = 4;
                    seekStatus = 8;

                    // Locks the same object that runPendingTasks holds while it drains the queue.
                    synchronized (pendingTasks) {
                        pendingTasks.clear();
                    }

                    if (playerStatusListener != null) {
                        playerStatusListener.onError2(what, extra);
                    }

                    Log.d("DPVideoPlayView", " on error what=" + what + " extra=" + extra);
                    return false;
                }
            });

            // Wraps layoutParent in a Surface as the player's output. A failure here goes through
            // restartVideo, which does nothing when accessibilityEnabled is false.
            Surface surface = new Surface(layoutParent);
            try {
                mediaPlayer.setSurface(surface);
            } catch (Exception e) {
                e.printStackTrace();
                VideoLogger.getInstance().logMessage(DPVideoPlayView.class, DPVideoPlayView.class.getSimpleName(), "e = " + ExceptionUtil.throwable2string(e));
                restartVideo();
            } finally {
                surface.release();
            }

            // Prepares asynchronously, and onPrepared continues the flow. A bad path or state
            // throws here and leads to restartVideo.
            try {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(playVideoPath);
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
                VideoLogger.getInstance().logMessage(DPVideoPlayView.class, DPVideoPlayView.class.getSimpleName(), "e = " + ExceptionUtil.throwable2string(e));
                restartVideo();
            }
        } else {
            // Resumes an existing player that is not preparing or playing. The status and the
            // onPlayStart notice come before start() is attempted.
            this.playerStatus = 2;
            if (playerStatusListener != null) {
                playerStatusListener.onPlayStart();
            }

            try {
                mediaPlayer.start();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                VideoLogger.getInstance().logMessage(DPVideoPlayView.class, DPVideoPlayView.class.getSimpleName(), "e = " + ExceptionUtil.throwable2string(e));
                restartVideo();
                return;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                VideoLogger.getInstance().reportException(DPVideoPlayView.class, DPVideoPlayView.class.getSimpleName(), ExceptionUtil.throwable2string(e));
            } catch (Exception e) {
                e.printStackTrace();
                VideoLogger.getInstance().reportException(DPVideoPlayView.class, DPVideoPlayView.class.getSimpleName(), ExceptionUtil.throwable2string(e));
            }

            // The timer is rebuilt so that its countdown runs from the resumed position, not from
            // where it was cancelled.
            try {
                resetProgressTimer().start();
            } catch (RuntimeException e) {
                Log.d("DPVideoPlayView", "ABRepeatingCountDownTimer start fail");
                VideoLogger.getInstance().logMessage(DPVideoPlayView.class, DPVideoPlayView.class.getSimpleName(), "e = " + ExceptionUtil.throwable2string(e));
                e.printStackTrace();
            }
        }
        Log.d("DPVideoPlayView", " play video");
    }

    /**
     * 彻底停止视频并释放播放器
     */
    public synchronized void stopVideo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "edd0d3e97f13caef94bf18e405538700", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "edd0d3e97f13caef94bf18e405538700");
            return;
        }
        stopRender();
        if (mediaPlayer != null) {
            playerStatus = 5;

            // Listeners are detached before pause, stop and release, so no prepare, error,
            // completion or seek callback fires during teardown.
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.setOnErrorListener(null);
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnSeekCompleteListener(null);

            mediaPlayer.pause();
            mediaPlayer.stop();
            mediaPlayer.release();
            // Nulling the field makes the next playVideo build a fresh player, and makes a running
            // timer's tick cancel itself.
            mediaPlayer = null;
            Log.d("DPVideoPlayView", " stop video");
        }
    }

    /**
     * 暂停视频
     */
    public void pauseVideo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5a7d8a616e9133a347ac8f8e064cf8e5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5a7d8a616e9133a347ac8f8e064cf8e5");
            return;
        }
        // Only a playing view pauses. In any other state the call does nothing, including stopping
        // rendering.
        if (this.playerStatus != 2) return;
        stopRender();
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            playerStatus = 3;
        }

        // The timer is cancelled, not left running, so no progress is reported while paused.
        // Resuming rebuilds it.
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }

        Log.d("DPVideoPlayView", " pause video");
    }

    public boolean isVideoPlaying() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7e269747ad593a0a5f3f18aaf74523c1", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7e269747ad593a0a5f3f18aaf74523c1");
        }
        // Returns false when there is no player.
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void restartVideo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "925e037dbd1b6b0022247e2c19c0e2ff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "925e037dbd1b6b0022247e2c19c0e2ff");
            return;
        }
        // Does nothing unless the base view's accessibilityEnabled flag is set.
        if (!accessibilityEnabled) return;
        if (isVideoPlaying()) {
            // A playing player just seeks back to the range start, or to 0 outside range mode.
            // With seekPending cleared, seek completion keeps it playing and rebuilds the timer.
            // Otherwise the player is torn down and rebuilt from the path.
            int startPos = rangeMode ? startPosition : 0;
            Log.d("DPVideoPlayView", "startPos:" + startPos);
            seekPending = false;
            mediaPlayer.seekTo(startPos);
        } else {
            Log.d("DPVideoPlayView", "stopVideo and playVideo");
            stopVideo();
            playVideo();
        }
        Log.d("DPVideoPlayView", " restart video");
    }

    public void seekToPosition(int msec, SeekCallback callback) {
        if (PatchProxy.isSupport(new Object[]{msec, callback}, this, changeQuickRedirect, false, "3ac5818d5face80638bea9af749156d2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{msec, callback}, this, changeQuickRedirect, false, "3ac5818d5face80638bea9af749156d2");
            return;
        }
        // Negative positions and the error state are ignored. Without a player, the callback is
        // not stored either.
        if (msec < 0 || playerStatus == 4) return;
        if (mediaPlayer != null) {
            // The callback is stored before the seek so that the completion listener can consume
            // it. A later seek before completion replaces it.
            seekCallback = callback;
            try {
                // API 26 and above asks for SEEK_CLOSEST, which lands on the exact frame. Older
                // levels use the single-argument form.
                if (Build.VERSION.SDK_INT >= 26) {
                    mediaPlayer.seekTo(msec, MediaPlayer.SEEK_CLOSEST);
                } else {
                    mediaPlayer.seekTo(msec);
                }
                Log.d("DPVideoPlayView", " seekto msec=" + msec);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the field once into a local, locks on that callback, and rechecks the field before
     * asking it. Its answer becomes seekPending. The field is then cleared, so each callback is
     * asked at most once. With no callback, seekPending is left as it was and the result is false.
     */
    private boolean applySeekCallback() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c17ce26aef8f31f759f1733fa88f1144", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c17ce26aef8f31f759f1733fa88f1144");
        }
        boolean needPendingDraw = false;
        SeekCallback callback = seekCallback;
        if (callback != null) {
            synchronized (callback) {
                if (seekCallback != null) {
                    needPendingDraw = seekCallback.isSeekHandled();
                    seekPending = needPendingDraw;
                }
            }
        }

        seekCallback = null;
        return needPendingDraw;
    }


    /**
     * Runs after every seek once the player is prepared. The stored callback decides, through
     * seekPending, whether playback continues.
     */
    private MediaPlayer.OnSeekCompleteListener seekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mp) {
            if (PatchProxy.isSupport(new Object[]{mp}, this, changeQuickRedirect, false, "2da47a9c5b2abec4e7212458b90fd683", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{mp}, this, changeQuickRedirect, false, "2da47a9c5b2abec4e7212458b90fd683");
                return;
            }
            seekStatus = SEEK_IDLE;
            applySeekCallback();
            // A handled seek leaves the player at its new position without starting it or
            // rebuilding the timer.
            if (seekPending) {
                Log.d("DPVideoPlayView", " seek complete and return");
                return;
            }

            // A paused or only prepared player is started here and reported as status 2. A player
            // that is already playing just keeps going.
            if (!isVideoPlaying()) {
                try {
                    mp.start();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    VideoLogger.getInstance().reportException(DPVideoPlayView.class, DPVideoPlayView.class.getSimpleName(), ExceptionUtil.throwable2string(e));
                } catch (Exception e) {
                    e.printStackTrace();
                    VideoLogger.getInstance().reportException(DPVideoPlayView.class, DPVideoPlayView.class.getSimpleName(), ExceptionUtil.throwable2string(e));
                }
                playerStatus = 2;
                if (playerStatusListener != null) {
                    playerStatusListener.onPlayStart();
                }
                Log.d("DPVideoPlayView", " seek complete and start play");
            } else {
                Log.d("DPVideoPlayView", " seek complete and keep playing");
            }

            // The timer is rebuilt so that its countdown is measured from the position the seek
            // reached.
            try {
                resetProgressTimer().start();
            } catch (RuntimeException e) {
                Log.d("DPVideoPlayView", "ABRepeatingCountDownTimer start fail");
                e.printStackTrace();
            }
        }
    };

    /**
     * 重置ProgressTimer
     */
    private CountDownTimer resetProgressTimer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "347a5e987339ccf3081f60d39602e86e", 4611686018427387904L)) {
            return (CountDownTimer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "347a5e987339ccf3081f60d39602e86e");
        }
        // Cancelling first keeps at most one timer ticking.
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }

        // Needs a live mediaPlayer. In range mode the end is clamped to the duration, so
        // endPosition 12000 with a 10000 ms video becomes 10000.
        if (rangeMode) {
            endPosition = endPosition <= mediaPlayer.getDuration() ? endPosition : mediaPlayer
                    .getDuration();
        } else {
            endPosition = mediaPlayer.getDuration();
            startPosition = 0;
        }

        // The countdown covers the rest of the range. For example, end 10000 and current 4000 give
        // a 6000 ms timer that ticks every requestProgressInterval.
        int duration = endPosition - getCurrentPosition();
        progressTimer = new CountDownTimer(duration, requestProgressInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (PatchProxy.isSupport(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, "64642e84c2beac7f855d9012318adcc6", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, "64642e84c2beac7f855d9012318adcc6");
                    return;
                }
                // After stopVideo the player is gone, so the timer stops itself.
                if (mediaPlayer == null) {
                    Log.d("DPVideoPlayView", " mediaplayer has been destoryed, cancel countdown timer");
                    cancel();
                } else if (mediaPlayer.getCurrentPosition() >= endPosition) {
                    if (playerStatusListener != null) {
                        playerStatusListener.onProgress(1);
                    }
                    cancel();
                    onFinish();
                }

                // Reported only while playing. For example, start 2000, end 10000 and current 6000
                // give (6000-2000)/(10000-2000) = 0.5. A current position below the start lowers
                // the baseline, so the fraction does not go negative.
                if (playerStatusListener != null && DPVideoPlayView.this.playerStatus == 2) {
                    rangeStart = startPosition;
                    if (getCurrentPosition() < rangeStart) {
                        rangeStart = getCurrentPosition();
                    }
                    playerStatusListener.onProgress((getCurrentPosition() - rangeStart) * 1.0f
                            / (endPosition - rangeStart));
                }

                // The window is 100 ms wide, so with the default interval about one tick falls
                // inside it. For example, a divider at 5000 and a position of 5040 start a
                // one-second fade in.
                if (needEnterAnimation) {
                    int currentPos = getCurrentPosition();
                    for (Integer frame : videoDividers) {
                        if (currentPos >= frame && currentPos < (frame + 100)) {
                            // start fade in
                            animateAlpha(0, 1, 1000);
                            break;
                        }
                    }
                }

            }

            @Override
            public void onFinish() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "52c77175d0f1096974b28a281d54ee89", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "52c77175d0f1096974b28a281d54ee89");
                    return;
                }
                // A looping range seeks back to its start. The seek completion then rebuilds this
                // timer for the next pass.
                if (looping && rangeMode && mediaPlayer != null) {
                    seekPending = false;
                    if (Build.VERSION.SDK_INT >= 26) {
                        mediaPlayer.seekTo(startPosition, seekMode);
                    } else {
                        mediaPlayer.seekTo(startPosition);
                    }
                }
                if (playerStatusListener != null) {
                    playerStatusListener.onProgress(1);
                }
                // Only ranges report the end here. Full-length playback reports it from the
                // completion listener.
                if (rangeMode && playerStatusListener != null) {
                    playerStatusListener.onPlayEnd();
                }

                // A range without looping releases the player once it ends.
                if (rangeMode && !looping) {
                    stopVideo();
                }
                Log.d("DPVideoPlayView", " countdown timer finish");
            }
        };

        return progressTimer;
    }


    /**
     * 设置播放状态监听器
     */
    public void setPlayerStatusListener(PlayerStatusListener playerStatusListener) {
        this.playerStatusListener = playerStatusListener;
    }

    /**
     * 设置视频为正方形
     * 默认是视频的尺寸按比例适配屏幕
     */
    public void setSquare(boolean square) {
        this.square = square;
    }

    /**
     * 设置视频宽高比为3:4
     * 默认是视频的尺寸按比例适配屏幕
     */
    public void setVideoW3H4(boolean w3h4) {
        // The two forced aspect ratios exclude each other: enabling one clears the other.
        // Disabling one leaves the other unchanged.
        this.forceW3H4 = w3h4;
        if (w3h4) this.forceW4H3 = false;
    }

    /**
     * 设置视频宽高比为4:3
     * 默认是视频的尺寸按比例适配屏幕
     */
    public void setVideoW4H3(boolean w4h3) {
        this.forceW4H3 = w4h3;
        if (w4h3) this.forceW3H4 = false;
    }

    public void setFullMode(boolean fullMode) {
        this.fullMode = fullMode;
    }

    /**
     * Returns -1 until setPlayVideoPath has read the metadata.
     */
    public int getPlayVideoWidth() {
        return videoWidth;
    }

    public int getPlayVideoHeight() {
        return videoHeight;
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoRotation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3e8692f04d1977b92c730764999d7ace", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3e8692f04d1977b92c730764999d7ace");
        }
        // Returns 0 when no rotation has been set.
        if (rotation != null)
            return rotation.a();
        else
            return 0;
    }

    @Override
    public void onVideoReady() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "233b19d621689948c0638db0fca97771", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "233b19d621689948c0638db0fca97771");
            return;
        }
        // Resizes the view and replays a playVideo call that arrived before the surface was ready.
        surfaceReady = true;
        if (autoAdjustSize) {
            adjustViewSize();
        }
        if (playPending) {
            playVideo();
        }
    }

    public void adjustViewSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0dcf7dcf98bc5937ad3094c1f79ffa1d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0dcf7dcf98bc5937ad3094c1f79ffa1d");
            return;
        }
        // Needs both video dimensions. The size is taken from the current display size when one
        // exists, and from the measured size otherwise.
        if (videoWidth < 0 || videoHeight < 0) return;

        int w = 0, h = 0;

        if (displayWidth > 0 && displayHeight > 0) {
            w = displayWidth;
            h = displayHeight;
        } else {
            w = getMeasuredWidth();
            h = getMeasuredHeight();
        }

        // Uses the shorter side for both, so 1080x1920 becomes 1080x1080.
        if (square) {
            if (w < h) {
                h = w;
            } else {
                w = h;
            }
            displayWidth = w;
            displayHeight = h;
        } else if (forceW3H4 && w > 0) {
            displayWidth = w;
            displayHeight = (w * 4) / 3;
        } else if (forceW4H3 && w > 0) {
            displayWidth = w;
            displayHeight = (w * 3) / 4;
        } else {
            int vw = videoWidth;
            int vh = videoHeight;
            // Rotated 90 or 270 degrees, the video's sides swap, so a 1920x1080 video is fitted as
            // 1080x1920.
            if (rotation == Rotation.ROTATION_90 || rotation == Rotation.ROTATION_270) {
                vw = videoHeight;
                vh = videoWidth;
            }
            // Fills the width and derives the height from the video aspect, capped at the
            // available height. For a 1080-wide view and a 1080x1920 video, that is 1920 or h,
            // whichever is less.
            if (fullMode) {
                displayWidth = w;
                displayHeight = (int) ((float) w * ((vh * 1.0f) / vw) + 0.5f);
                if (displayHeight > h) {
                    displayHeight = h;
                }
            } else {
                // Fits the video inside the view along its relatively larger side, with +0.5
                // rounding. For a view of 1080x1920 and a video of 1920x1080, 1.78 is greater than
                // 0.56, so the result is 1080x608.
                if (((vw * 1.0f) / w) > ((vh * 1.0f) / h)) {
                    displayWidth = w;
                    displayHeight = (int) (w * ((vh * 1.0f) / vw) + 0.5f);
                } else {
                    displayHeight = h;
                    displayWidth = (int) (h * ((vw * 1.0f) / vh) + 0.5f);
                }
            }
        }

        ((Activity) getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d9997ca1014935103f769caf8dd091b7", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d9997ca1014935103f769caf8dd091b7");
                    return;
                }
                // Posting through runOnUiThread lets the relayout be requested from any thread.
                // The context must be an Activity, or the cast throws.
                requestLayout();
            }
        });
    }

    public int getCurrentPosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9196d7af985c82ba791256acf4cd4c8f", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9196d7af985c82ba791256acf4cd4c8f");
        }
        // Returns 0 when there is no player.
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }


    /**
     * onProgress receives a fraction of the current range, with 1 at the end. onError2 receives
     * MediaPlayer's what and extra codes. onPlayEnd comes from the completion listener outside
     * range mode and from the timer in range mode.
     */
    public interface PlayerStatusListener {
        void onPlayStart();

        void onProgress(float percent);

        void onError2(int what, int extra);

        void onPlayEnd();
    }

    public void runPendingTasks() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "411c67d1cee890a51966c918faa941cb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "411c67d1cee890a51966c918faa941cb");
            return;
        }
        // Drains the queue in FIFO order on the calling thread while holding its lock, so the
        // error listener cannot clear it midway.
        if (!pendingTasks.isEmpty()) {
            synchronized (pendingTasks) {
                while (!pendingTasks.isEmpty()) {
                    pendingTasks.poll().run();
                }
            }
        }
    }

    public void setNeedVideoEnterAni(boolean needAni) {
        // Turns on the fade-in that the progress timer runs at each entry of videoDividers.
        needEnterAnimation = needAni;
    }

    public List<Integer> getVideoDividers() {
        // Returns the list object itself, so entries added through it are the ones the timer
        // checks.
        return videoDividers;
    }

    /**
     * An answer of true makes the matching seek completion leave the player where it landed,
     * without starting playback or the progress timer.
     */
    public interface SeekCallback {
        boolean isSeekHandled();
    }
}
