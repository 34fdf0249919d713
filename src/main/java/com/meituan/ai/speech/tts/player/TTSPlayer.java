/*
 * Plays synthesized speech through an Android AudioTrack in streaming PCM mode, one text at a
 * time, and queues texts that arrive while another is playing. play validates a request and hands
 * it to realPlay, which either queues it as a PlayTask or prepares the AudioTrack and asks
 * TTSManager to synthesize. Each synthesis success starts a worker thread that pulls byte chunks
 * from TTSManager.getVoiceData and writes them to the track, and the chunk result codes drive
 * buffering, end of text and error reporting. stopPlay, pause and resume coordinate with that
 * thread through interrupts and shared atomic flags, and outcomes are reported through
 * TTSManager's custom callback. Instances come only from Builder, which fixes the audio stream
 * type.
 */
package com.meituan.ai.speech.tts.player;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.meituan.ai.speech.base.log.CatMonitor;
import com.meituan.ai.speech.base.utils.NetworkUtils;
import com.meituan.ai.speech.tts.TTSConfig;
import com.meituan.ai.speech.tts.TTSManager;
import com.meituan.ai.speech.tts.constant.TTSRuntimeParams;
import com.meituan.ai.speech.tts.data.RequestData;
import com.meituan.ai.speech.tts.log.SPLog;
import com.meituan.ai.speech.tts.log.TtsEventReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Pair;

/**
 * 本地播放器
 */
@Keep
public class TTSPlayer {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "TTSPlayer";
    /**
     * Limit on consecutive buffering reads (getVoiceData returning -1), checked in
     * onTranslateSuccess; any successful read resets the streak to zero.
     */
    private static final int BUFFER_MAX_COUNT = 20;
    /**
     * Copied from the config in realPlay. When true, the end of a text leaves the AudioTrack
     * running, and realPlay then queues new texts only while TTSManager reports a task performing;
     * stopPlay resets it to false.
     */
    private boolean noAutoStop;
    /**
     * Worker started by createPlayThread; each call replaces it, so stopPlay and pause interrupt
     * only the most recently started thread.
     */
    private Thread playThread;
    private AudioTrack trackPlayer;
    /**
     * True once stopPlay has stopped and released trackPlayer, and set back to false by
     * initPlayer; checkAudioTrackInit treats a released track as unusable, which forces a new
     * AudioTrack on the next realPlay.
     */
    private AtomicBoolean isReleasePlayer;
    /**
     * Count of consecutive -1 results from getVoiceData; the play thread raises and resets it, and
     * onTranslateSuccess compares it with BUFFER_MAX_COUNT.
     */
    private AtomicInteger bufferRequestCount;
    /**
     * Set by pause and cleared by resume and stopPlay; while set, onTranslateSuccess starts no
     * play thread.
     */
    private AtomicBoolean isPausing;
    /**
     * Bytes requested per getVoiceData call and the AudioTrack buffer size; stopPlay sets it to 0
     * on release and initPlayer sets it again.
     */
    private int bufSize;
    /**
     * Segment of the text being played; play and playNextText assign a new one, stopPlay clears
     * it, and resume restarts reading from it.
     */
    private String currentSegmentId;
    /**
     * Wall-clock time of the first synthesis success for the current text, or -1 while there has
     * been none; stopPlay resets it.
     */
    private long firstRequestPlayDataTime;
    /**
     * Request records of the last text that reached the end of its data; null until that first
     * happens.
     */
    private List<RequestData>[] requestState;
    /**
     * Texts waiting to play, oldest first; synchronized because realPlay may add from the caller's
     * thread while playNextText removes from the play thread at end of text.
     */
    private List<PlayTask> nextTaskList;
    /**
     * Stream type passed to the AudioTrack constructor; STREAM_MUSIC by default, replaced by
     * Builder.build.
     */
    private int audioSource;

    /**
     * Private so players come only from Builder; the flags start cleared and
     * firstRequestPlayDataTime starts at -1, meaning no synthesis success yet.
     */
    private TTSPlayer() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // As in the other guarded methods, when PatchProxy.isSupport accepts this method's key the
        // call goes to accessDispatch and the body below does not run.
        if (PatchProxy.isSupport(args, this, redirect, false, "84fe7c73d43a49884a6d47809de5b723",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "84fe7c73d43a49884a6d47809de5b723");
            return;
        }
        isReleasePlayer = new AtomicBoolean(false);
        bufferRequestCount = new AtomicInteger(0);
        isPausing = new AtomicBoolean(false);
        firstRequestPlayDataTime = -1;
        nextTaskList = Collections.synchronizedList(new ArrayList<PlayTask>());
        audioSource = AudioManager.STREAM_MUSIC;
    }

    /**
     * Takes effect only at the next initPlayer, because the stream type is read when the
     * AudioTrack is created.
     */
    private void setAudioSource(int audioSource) {
        this.audioSource = audioSource;
    }

    /**
     * Builds a mono 16-bit streaming AudioTrack for the given sample rate; on a thrown error
     * trackPlayer stays null and the failure goes to the callback, so callers must check
     * trackPlayer afterwards.
     */
    private void initPlayer(int sampleRate) {
        Object[] args = {new Integer(sampleRate)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "529b11a507c8ea6247840620bf78577a",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "529b11a507c8ea6247840620bf78577a");
            return;
        }
        // The minimum size becomes both the track buffer and the read chunk; when the platform
        // answers with an error code, a fixed 6400 bytes is used so bufSize never holds a negative
        // value.
        bufSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        if (bufSize == AudioTrack.ERROR_BAD_VALUE || bufSize == AudioTrack.ERROR) {
            bufSize = 6400;
        }
        // Cleared first so a thrown constructor leaves null rather than the previous, released
        // track, which is what realPlay checks.
        trackPlayer = null;
        try {
            trackPlayer = new AudioTrack(audioSource, sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT
                    , bufSize, AudioTrack.MODE_STREAM);
            // Without this reset checkAudioTrackInit would keep reporting false for the new track
            // after any earlier stopPlay.
            isReleasePlayer.set(false);
        } catch (Exception e) {
            TTSManager.getInstance().getCustomCallback().onPlayFailed(100100, "AudioTrack初始化ERROR, bufSize=" + bufSize + "， e=" + e.getMessage());
        }
    }

    /**
     * 播放一段文本
     *
     * @param appKey  appKey
     * @param text    文本
     * @param config  播放配置
     * @param handler 播放回调
     */
    public void play(String appKey, String text, TTSConfig config, TTSPlayerCallback handler) {
        Object[] args = {appKey, text, config, handler};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "10766b60b37d7859308e93d2cfcf0db6",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "10766b60b37d7859308e93d2cfcf0db6");
            return;
        }
        // The new segment id and event report come before any validation, so even a rejected call
        // replaces currentSegmentId.
        currentSegmentId = TTSManager.getInstance().createSegmentId();
        TtsEventReporter.reportPlayerPlay(appKey, currentSegmentId, text, config);
        TTSManager.getInstance().getCustomCallback().setUserTtsPlayerCallback(handler);

        // Without a secret key for the app key the call ends with 100001 before the text is looked
        // at.
        String secretKey = TTSManager.getInstance().getAuthSecretKey(appKey);
        if (TextUtils.isEmpty(secretKey)) {
            TTSManager.getInstance().getCustomCallback().onPlayFailed(100001, "鉴权参数缺失");
            return;
        }

        // Stored globally before the text checks; the upload methods later read the language value
        // back as a tag.
        TTSRuntimeParams.INSTANCE.setLanguage(appKey);
        TTSRuntimeParams.INSTANCE.setVoice(secretKey);
        if (TextUtils.isEmpty(text)) {
            TTSManager.getInstance().getCustomCallback().onPlayFailed(100201, "文本为空");
            return;
        }
        // Length is counted in UTF-16 chars: 500 passes, 501 fails with 100202.
        if (text.length() > 500) {
            TTSManager.getInstance().getCustomCallback().onPlayFailed(100202, "文本最长支持500字");
            return;
        }

        // A null config falls back to a default TTSConfig, whose sample rate and noAutoStop
        // realPlay then uses.
        if (config == null) {
            config = new TTSConfig();
        }

        realPlay(appKey, text, config);
    }

    /**
     * Either defers the text or starts it: ensures a usable AudioTrack, signals onPlayReady, and
     * starts synthesis, whose callback launches the play thread. Also runs with dequeued tasks
     * from playNextText.
     */
    private void realPlay(String appKey, String text, TTSConfig config) {
        Object[] args = {appKey, text, config};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "231b0b66da30a42f4bd562e728e200fa",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "231b0b66da30a42f4bd562e728e200fa");
            return;
        }
        // While a task is running, the text is queued instead of interrupting it; playNextText,
        // called when a text has played to its end, takes queued items in order of arrival.
        // A text handed to synthesis counts as running before its data starts to stream.
        if (TTSManager.getInstance().hasPlayTaskPerforming()
                || (!noAutoStop && TTSManager.getInstance().getCurrentPlaySegmentId() != null)) {
            TtsEventReporter.reportSdkCall("有播放任务正在执行");
            PlayTask task = new PlayTask();
            task.appKey = appKey;
            task.text = text;
            task.config = config;
            nextTaskList.add(task);
            return;
        }
        // After stopPlay the track is released, so this recreates it at this config's sample rate;
        // a track that is still usable keeps the rate it was built with.
        if (!checkAudioTrackInit()) {
            initPlayer(config.getSampleRate());
            // Only a thrown constructor leaves null here; a track created but not initialized
            // passes and is caught later in onTranslateSuccess.
            if (trackPlayer == null) {
                TTSManager.getInstance().getCustomCallback().onPlayFailed(100100, "AudioTrack初始化失败");
                return;
            }
        }

        TTSManager.getInstance().getCustomCallback().onPlayReady();

        // Taken from this text's config before synthesis starts, so the end-of-text handling in
        // the play thread follows the setting of the text being played.
        noAutoStop = config.getNoAutoStop();
        TTSManager.getInstance().translateAndPlayVoice(appKey, text, currentSegmentId, config, new PlayCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Runs on each synthesis success for the segment; each run that passes the checks
            // starts a new play thread for it.
            @Override
            public void onTranslateSuccess(String segmentId, boolean isTranslateFinish) {
                Object[] args = {segmentId, new Byte(isTranslateFinish ? (byte) 1 : (byte) 0)};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "53bf0decbacb0fa7039e60e9d168008a",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, redirect, false, "53bf0decbacb0fa7039e60e9d168008a");
                    return;
                }
                // Only the first success after a reset stamps the time, so the end-of-text latency
                // metric measures from that first success.
                if (firstRequestPlayDataTime == -1) {
                    firstRequestPlayDataTime = System.currentTimeMillis();
                }
                // Reaching the limit means 20 reads in a row returned -1 with no data between
                // them; the text is stopped and reported as failed instead of starting another
                // reader.
                if (bufferRequestCount.get() >= BUFFER_MAX_COUNT) {
                    SPLog.INSTANCE.e(TAG, "缓冲重试次数超过最大值，已经重试次数=" + String.valueOf(bufferRequestCount));
                    stopPlay(false);
                    TTSManager.getInstance().getCustomCallback().onPlayFailed(100103, "设置的segmentId不同于正在播放的");
                } else {
                    if (trackPlayer != null && trackPlayer.getState() == AudioTrack.STATE_INITIALIZED) {
                        // While paused no reader is started; resume starts one itself.
                        if (!isPausing.get()) {
                            createPlayThread(segmentId, isTranslateFinish);
                        }
                    } else {
                        stopPlay(false);
                        TTSManager.getInstance().getCustomCallback().onPlayFailed(100100, "AudioTrack初始化失败， 不能开启播放线程， isReleasePlayer=" + isReleasePlayer.get());
                    }
                }
            }

            // Any synthesis failure stops playback without onPlayStop and forwards the failure's
            // own code and message.
            @Override
            public void onTranslateFailed(String segmentId, int code, String message) {
                Object[] args = {segmentId, new Integer(code), message};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "d0c9a62021ed8be2c55faf4fa480b1e5",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, redirect, false, "d0c9a62021ed8be2c55faf4fa480b1e5");
                    return;
                }
                SPLog.INSTANCE.e(TAG, "TTSPlayer---失败 segmentId=" + segmentId + "  code=" + code
                        + "   message=" + message);
                stopPlay(false);
                TTSManager.getInstance().getCustomCallback().onPlayFailed(code, message);
            }
        });
    }

    /**
     * Starts a worker that reads the segment's audio and feeds the track until the data ends, an
     * error occurs or the thread is interrupted. isTranslateFinish only decides whether
     * onPlayStart fires at the first write; resume passes false, so resuming never fires it again.
     */
    private void createPlayThread(final String segmentId, final boolean isTranslateFinish) {
        Object[] args = {segmentId, new Byte(isTranslateFinish ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "04f7f3f7fd11bcd3d24d6a6f4d7510ae",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "04f7f3f7fd11bcd3d24d6a6f4d7510ae");
            return;
        }
        // resume may pass a currentSegmentId already cleared by stopPlay; then no thread is
        // started.
        if (segmentId == null) {
            return;
        }
        // Stored in playThread before start so stopPlay and pause can interrupt it.
        playThread = Jarvis.newThread("speechTts-play", new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "fbb772f3fa55b4a354a01714fc3bd08b",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, redirect, false, "fbb772f3fa55b4a354a01714fc3bd08b");
                    return;
                }
                // play() runs at every thread start, which is also what restarts a paused track
                // after resume.
                if (checkAudioTrackInit()) {
                    try {
                        trackPlayer.play();
                    } catch (Exception e) {
                        TTSManager.getInstance().getCustomCallback().onPlayFailed(100101, "AudioTrack play失败, e=" + e.getMessage());
                        return;
                    }
                } else {
                    stopPlay(false);
                    TTSManager.getInstance().getCustomCallback().onPlayFailed(100100, "AudioTrack初始化失败，不能play，isReleasePlayer=" + isReleasePlayer.get());
                    return;
                }

                // A fresh buffer of the current bufSize per thread; each read fills at most that
                // many bytes and write sends exactly len of them.
                byte[] buffer = new byte[bufSize];
                int len = 0;
                boolean isFirstCallStart = true;
                do {
                    // Results: 0 or more is a byte count, -1 means no data yet, -2 means all data
                    // has been read, and lower values are errors mapped by handleGetDataError.
                    len = TTSManager.getInstance().getVoiceData(segmentId, buffer);
                    SPLog.INSTANCE.d(TAG, "读取语音数据的长度=" + len + " buffer_size=" + buffer.length);
                    if (len >= 0) {
                        // Any data resets the streak, so BUFFER_MAX_COUNT limits consecutive empty
                        // reads only.
                        bufferRequestCount.set(0);
                        // Re-checked for every chunk because stopPlay on another thread may have
                        // stopped or released the track.
                        if (!isReleasePlayer.get() && trackPlayer != null
                                && trackPlayer.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
                            try {
                                // onPlayStart fires once per thread, just before the first write,
                                // and only when the thread was started from a synthesis success.
                                if (isFirstCallStart && isTranslateFinish) {
                                    isFirstCallStart = false;
                                    TTSManager.getInstance().getCustomCallback().onPlayStart();
                                }
                                int ret = trackPlayer.write(buffer, 0, len);
                                switch (ret) {
                                    case AudioTrack.ERROR_INVALID_OPERATION:
                                    case AudioTrack.ERROR_BAD_VALUE:
                                    case AudioTrack.ERROR_DEAD_OBJECT:
                                        TTSManager.getInstance().getCustomCallback().onPlayFailed(100101, "AudioTrack write失败， ret=" + ret);
                                        break;
                                }
                            } catch (Exception e) {
                                stopPlay(false);
                                TTSManager.getInstance().getCustomCallback().onPlayFailed(100101, "AudioTrack write失败, e=" + e.getMessage());
                            }
                        } else {
                            stopPlay(false);
                            TTSManager.getInstance().getCustomCallback().onPlayFailed(100100, "AudioTrack初始化失败，不能write， isReleasePlayer=" + isReleasePlayer.get());
                        }
                    } else if (len == -1) {
                        // 数据尚未就绪，进入缓冲
                        SPLog.INSTANCE.d(TAG, "开始缓冲语音数据");
                        // Since the loop needs len >= 0, a -1 ends this thread after counting the
                        // streak and signalling onPlayBuffer; reading continues only when a new
                        // play thread is started.
                        bufferRequestCount.set(bufferRequestCount.get() + 1);
                        TTSManager.getInstance().getCustomCallback().onPlayBuffer();
                    } else if (len == -2) {
                        // 全部数据已读取完毕
                        SPLog.INSTANCE.d(TAG, "读取完全部的语音数据");
                        // Uploaded before the reset below, so it records the streak value present
                        // when the data ran out.
                        uploadCatBufferCount();
                        requestState = TTSManager.getInstance().getPlayRequestState(segmentId);
                        if (requestState != null && requestState.length > 0 && requestState[0] != null && requestState[0].size() > 0) {
                            if (firstRequestPlayDataTime != -1) {
                                // For example, a first request time of 1000 and a first success at
                                // 1350 upload 350; skipped when there is no request record or no
                                // success was stamped.
                                uploadCatFirstPlayTime(firstRequestPlayDataTime - requestState[0].get(0).getRequestTime());
                            }
                        }
                        bufferRequestCount.set(0);
                        // With noAutoStop the track and segment state are kept; otherwise the
                        // track is released without onPlayStop and the next text must build a new
                        // one.
                        if (!noAutoStop) {
                            stopPlay(false);
                        }
                        TTSManager.getInstance().getCustomCallback().onPlayEnd();
                        // 播完一段，接着播排队的下一段文本
                        playNextText();
                    } else {
                        // Codes below -2 end the thread: the track is stopped and the code is
                        // mapped to a failure.
                        SPLog.INSTANCE.e(TAG, "读取数据出错，len=" + len);
                        bufferRequestCount.set(0);
                        stopPlay(false);
                        handleGetDataError(len);
                    }
                } while (len >= 0 && !Thread.currentThread().isInterrupted());
            }
        });
        playThread.start();
    }

    /**
     * 停止播放
     */
    public void stop() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "6f05c361e852f8e81897035c6fef71e4",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "6f05c361e852f8e81897035c6fef71e4");
            return;
        }
        TtsEventReporter.reportPlayerStop();
        // Unlike the internal stops, this one reports onPlayStop once the track is actually
        // released.
        stopPlay(true);
    }

    /**
     * Ends the current text. The track teardown runs only for an existing, initialized track that
     * is not already stopped, while TTSManager.stopPlayVoice runs in every case; isNotifyOut
     * decides whether a release reports onPlayStop.
     */
    private void stopPlay(boolean isNotifyOut) {
        Object[] args = {new Byte(isNotifyOut ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "dd1a9f3210598b5649ba4d30e230e116",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "dd1a9f3210598b5649ba4d30e230e116");
            return;
        }
        // If the track is already stopped, the segment id, noAutoStop and the start time are left
        // as they are.
        if (trackPlayer != null && trackPlayer.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
            if (trackPlayer.getState() == AudioTrack.STATE_INITIALIZED) {
                if (playThread != null) {
                    playThread.interrupt();
                }
                isPausing.set(false);
                currentSegmentId = null;
                noAutoStop = false;
                firstRequestPlayDataTime = -1;
                // compareAndSet lets only one caller stop and release the track when the play
                // thread and a user call arrive together; a second caller goes straight to
                // stopPlayVoice.
                if (isReleasePlayer.compareAndSet(false, true)) {
                    // Zeroed with the release; the next realPlay sees an unusable track and calls
                    // initPlayer, which sets a real size again before any reader runs.
                    bufSize = 0;
                    try {
                        trackPlayer.stop();
                        trackPlayer.release();
                        if (isNotifyOut) {
                            TTSManager.getInstance().getCustomCallback().onPlayStop();
                        }
                    } catch (Exception e) {
                        TTSManager.getInstance().getCustomCallback().onPlayFailed(100104, "AudioTrack stop失败, e=" + e.getMessage());
                    }
                }
            }
        }
        TTSManager.getInstance().stopPlayVoice();
    }

    /**
     * 暂停播放
     */
    public void pause() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "1edca84308040df74e1b9a15f00eaf35",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "1edca84308040df74e1b9a15f00eaf35");
            return;
        }
        TtsEventReporter.reportPlayerPause();
        // Set even when nothing is playing, so a synthesis success arriving now starts no reader
        // until resume.
        isPausing.set(true);
        // Interrupting ends the reader loop at its next check, and pausing the track stops written
        // data from sounding; the segment id stays set for resume.
        if (isPlaying()) {
            if (playThread != null) {
                playThread.interrupt();
            }
            try {
                trackPlayer.pause();
                TTSManager.getInstance().getCustomCallback().onPlayPause();
            } catch (Exception e) {
                TTSManager.getInstance().getCustomCallback().onPlayFailed(100105, e.getMessage());
            }
        }
    }

    /**
     * 恢复播放
     */
    public void resume() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "2960a4ce7299e21c48916373f56d0a56",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "2960a4ce7299e21c48916373f56d0a56");
            return;
        }
        TtsEventReporter.reportPlayerResume();
        // Cleared first so onTranslateSuccess can start readers again.
        isPausing.set(false);
        // A new reader starts when the track is paused or not playing; a null segment id makes
        // createPlayThread return without starting one.
        if (isPaused() || !isPlaying()) {
            createPlayThread(currentSegmentId, false);
        }
    }

    /**
     * Starts the oldest queued text when TTSManager reports no task performing and the queue is
     * non-empty, returning whether a task was taken; the play thread calls it at end of text.
     */
    public boolean playNextText() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "6a7ae76aa514eaa3edab0ac60ba6b8a1",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false,
                    "6a7ae76aa514eaa3edab0ac60ba6b8a1");
        }
        TtsEventReporter.reportSdkCall("播放下一个文本");
        if (TTSManager.getInstance().hasPlayTaskPerforming() || nextTaskList.size() == 0) {
            return false;
        }
        // Removed before realPlay; if realPlay still sees a running task, it appends the text
        // again at the tail of the queue.
        PlayTask task = nextTaskList.remove(0);
        // stopPlay cleared the id of the finished text; the queued text gets its own.
        currentSegmentId = TTSManager.getInstance().createSegmentId();
        realPlay(task.appKey, task.text, task.config);
        return true;
    }

    /**
     * 检查是否初始化
     */
    private boolean checkAudioTrackInit() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "b6f9c8872ed767fbbea100cf1bc9c24c",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false,
                    "b6f9c8872ed767fbbea100cf1bc9c24c");
        }
        // Usable only while the track exists, reached STATE_INITIALIZED and has not been released
        // by stopPlay.
        return (trackPlayer != null
                && trackPlayer.getState() == AudioTrack.STATE_INITIALIZED
                && !isReleasePlayer.get());
    }

    /**
     * 检查是否播放
     */
    public boolean isPlaying() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "7d085fe25b291ea0e47a7f070eeb575a",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false,
                    "7d085fe25b291ea0e47a7f070eeb575a");
        }
        // A missing or released track answers false here, as it does in isPaused and isStopped.
        if (checkAudioTrackInit()) {
            if (trackPlayer.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检查是否暂停
     */
    public boolean isPaused() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "c72ed4c2774e0022b68a6bd714a028af",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false,
                    "c72ed4c2774e0022b68a6bd714a028af");
        }
        if (checkAudioTrackInit()) {
            if (trackPlayer.getPlayState() == AudioTrack.PLAYSTATE_PAUSED) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检查是否停止
     */
    public boolean isStopped() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "e58614b2a7329c4e9b86bb29ad20bf90",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false,
                    "e58614b2a7329c4e9b86bb29ad20bf90");
        }
        // Because stopPlay releases the track, a stop done through it makes this return false;
        // true needs an unreleased track in PLAYSTATE_STOPPED.
        if (checkAudioTrackInit()) {
            if (trackPlayer.getPlayState() == AudioTrack.PLAYSTATE_STOPPED) {
                return true;
            }
        }
        return false;
    }

    /**
     * Records captured at the last end of text; null before any text finished.
     */
    public List<RequestData>[] getRequestState() {
        return requestState;
    }

    private void handleGetDataError(int code) {
        Object[] args = {new Integer(code)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "b8b4b595487e0060d7c653e8c87bf574",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "b8b4b595487e0060d7c653e8c87bf574");
            return;
        }
        // Maps getVoiceData error codes to player failure codes: -3 to 100401, -4 to 100402, -5 to
        // 100403, -6 to 100404, any other value to 100400.
        switch (code) {
            case -3:
                TTSManager.getInstance().getCustomCallback().onPlayFailed(100401, "设置的segmentId不同于正在播放的");
                break;
            case -4:
                TTSManager.getInstance().getCustomCallback().onPlayFailed(100402, "获取语音，任务为空");
                break;
            case -5:
                TTSManager.getInstance().getCustomCallback().onPlayFailed(100403, "获取语音，计算错误");
                break;
            case -6:
                TTSManager.getInstance().getCustomCallback().onPlayFailed(100404, "获取语音，读取出错");
                break;
            default:
                TTSManager.getInstance().getCustomCallback().onPlayFailed(100400, "数据错误");
                break;
        }
    }

    /**
     * Uploads first-play latency as the tts-play_time indicator tagged with the network type;
     * nothing is uploaded when getAPNType returns 0.
     */
    private void uploadCatFirstPlayTime(long time) {
        Object[] args = {new Long(time)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "853425c954d9653119c2eec7dcae9c40",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "853425c954d9653119c2eec7dcae9c40");
            return;
        }
        // Failures while collecting or uploading are only printed, so the metric never interrupts
        // playback.
        try {
            String netType = "";
            int apnType = NetworkUtils.getAPNType(TTSManager.getInstance().getContext());
            // Values 1 to 5 map to names; a value outside 0 to 5 uploads with netType unchanged
            // from its initial value.
            switch (apnType) {
                case 0:
                    return;
                case 1:
                    netType = "WIFI";
                    break;
                case 2:
                    netType = "2G";
                    break;
                case 3:
                    netType = "3G";
                    break;
                case 4:
                    netType = "4G";
                    break;
                case 5:
                    netType = "ETHERNET";
                    break;
            }

            List<Pair<String, String>> tag = new ArrayList<>();
            // The secretKey tag carries the language value that play stored from the app key.
            tag.add(new Pair<>("secretKey", TTSRuntimeParams.INSTANCE.getLanguage()));
            tag.add(new Pair<>("net_type", netType));
            List<Float> timeList = new ArrayList<>();
            timeList.add(time * 1.0f);
            Pair<String, List<Float>> item = new Pair<>("tts-play_time", timeList);
            List<Pair<String, List<Float>>> items = new ArrayList<>();
            items.add(item);
            CatMonitor.INSTANCE.uploadCustomIndicator(TTSManager.getInstance().getContext(), items, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads the current buffering streak as the tts-buffer_count indicator; called at end of
     * text before the streak is reset.
     */
    private void uploadCatBufferCount() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "4ed7b3e64afce4e11a5bd9f09c613e33",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "4ed7b3e64afce4e11a5bd9f09c613e33");
            return;
        }
        // As in the latency upload, failures are only printed.
        try {
            List<Pair<String, String>> tag = new ArrayList<>();
            tag.add(new Pair<>("secretKey", TTSRuntimeParams.INSTANCE.getLanguage()));
            List<Float> timeList = new ArrayList<>();
            timeList.add(bufferRequestCount.get() * 1.0f);
            Pair<String, List<Float>> item = new Pair<>("tts-buffer_count", timeList);
            List<Pair<String, List<Float>>> items = new ArrayList<>();
            items.add(item);
            CatMonitor.INSTANCE.uploadCustomIndicator(TTSManager.getInstance().getContext(), items, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Arguments of a deferred realPlay call, held in nextTaskList until playNextText takes them;
     * the private constructor leaves creation to the enclosing player.
     */
    @Keep
    public class PlayTask {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String appKey;
        public String text;
        public TTSConfig config;

        private PlayTask() {}
    }

    /**
     * Creates players; its only setting is the stream type, STREAM_MUSIC unless setAudioSource is
     * called before build.
     */
    @Keep
    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int audioSourceType;

        public Builder() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = Builder.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "adcbd68b9842308ceba25dd5c5d2d9d6",
                    4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "adcbd68b9842308ceba25dd5c5d2d9d6");
                return;
            }
            audioSourceType = AudioManager.STREAM_MUSIC;
        }

        public Builder setAudioSource(int audioSourceType) {
            this.audioSourceType = audioSourceType;
            return this;
        }

        public TTSPlayer build() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = Builder.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "7b3208b02883d74c2a6b7bd9db56509b",
                    4611686018427387904L)) {
                return (TTSPlayer) PatchProxy.accessDispatch(args, this, redirect, false,
                        "7b3208b02883d74c2a6b7bd9db56509b");
            }
            // Each build returns a new player with its own queue, flags and track.
            TTSPlayer ttsPlayer = new TTSPlayer();
            ttsPlayer.setAudioSource(this.audioSourceType);
            return ttsPlayer;
        }
    }
}
