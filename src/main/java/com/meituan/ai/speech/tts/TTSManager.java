/*
 * Singleton front end of an online text-to-speech SDK: Builder collects auth keys, uuid and log
 * level, then builds and publishes the one instance, and init wires a CacheCallback into the
 * CacheManager. translateToVoice validates the text, sets buffer thresholds from the network type
 * and, on a pool thread, splits the text into a TtsTask saved to memory; results reach the user
 * through CustomTtsCallback. translateAndPlayVoice builds the same kind of task and sends it to
 * the stream when cacheManager.isComplete() is false, or queues a PlayTask that
 * performNextPlayTask starts later. currentPlaySegmentId is the shared state that decides whether
 * a cache event goes to the PlayCallback or to the custom callback. playWorkList is guarded by its
 * own lock.
 */
package com.meituan.ai.speech.tts;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.ai.speech.base.log.CatMonitor;
import com.meituan.ai.speech.base.utils.NetworkUtils;
import com.meituan.ai.speech.tts.cache.CacheCallback;
import com.meituan.ai.speech.tts.cache.CacheManager;
import com.meituan.ai.speech.tts.constant.TTSRuntimeParams;
import com.meituan.ai.speech.tts.custom.CustomTtsCallback;
import com.meituan.ai.speech.tts.data.RequestData;
import com.meituan.ai.speech.tts.log.SPLog;
import com.meituan.ai.speech.tts.log.TtsEventReporter;
import com.meituan.ai.speech.tts.player.PlayCallback;
import com.meituan.ai.speech.tts.text.TextSegment;
import com.meituan.ai.speech.tts.text.TtsTextSplitter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.uuid.GetUUID;
import com.sankuai.android.jarvis.Jarvis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;

import org.jetbrains.annotations.NotNull;

/**
 * 语音合成SDK核心管理类
 */
@Keep
public class TTSManager {
    /**
     * Hook field read by the PatchProxy checks in TTSManager's own methods; the nested Runnables,
     * CacheCallback, Builder and PlayTask each declare their own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * TAG
     */
    private static final String TAG = "TTSManager";

    /**
     * 实例
     */
    private static TTSManager instance;

    /**
     * 请求上下文
     */
    private Context context;

    /**
     * 权限认证信息
     */
    private Map<String, ArrayList<String>> auths;

    /**
     * 音频缓存管理
     */
    private CacheManager cacheManager;

    /**
     * 播放列表的缓冲临界值，播放的时候需要先缓存这么多才能播放
     */
    private int playBufferThreshold;

    /**
     * 播放外其它场景的临界值
     */
    private int commonBufferThreshold;

    /**
     * 线程池
     */
    private ExecutorService performThreadPool;

    /**
     * 当前正在播放的任务名
     */
    private volatile String currentPlaySegmentId;

    /**
     * 等待执行的播放任务
     */
    private List<PlayTask> playWorkList;

    /**
     * 播放回调
     */
    private PlayCallback playCallback;

    /**
     * 自定义修改的回调函数
     */
    private CustomTtsCallback customCallback;

    /**
     * 构造函数
     */
    private TTSManager() {
        // When PatchProxy reports a replacement for this method, the call is dispatched to it and
        // the body is skipped; most methods below open with the same check and return the
        // dispatched value where they have one.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "38e3cc757a482b0a3d6870176d6ba6cb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "38e3cc757a482b0a3d6870176d6ba6cb");
            return;
        }
        // auths maps an app key to a list holding the app key and secret key, plus a token at
        // index 2 once appendToken has run.
        auths = new HashMap<>();
        playWorkList = new ArrayList<>();
        cacheManager = new com.meituan.ai.speech.tts.cache.impl.CacheManager();
        // Both thresholds start at 16000. initMinBufferTime overwrites them on each translate
        // call, except for network types it does not list, which keep the last values.
        playBufferThreshold = 16000;
        commonBufferThreshold = 16000;
        // Up to five splitting jobs run at once; both translate methods submit here, so text
        // splitting never runs on the caller thread.
        performThreadPool = Jarvis.newFixedThreadPool("speechTts-ttsToVoice", 5);
        // One shared custom callback serves all non-playback synthesis; translateToVoice swaps the
        // user callback inside it on every call.
        customCallback = new CustomTtsCallback();
    }

    /**
     * Returns null until Builder.build has run; after that, it returns the most recently built
     * manager.
     */
    public static TTSManager getInstance() {
        return instance;
    }

    /**
     * 内部初始化函数
     */
    private void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "d7811a0f58142e9a15595a5041d9c4c2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "d7811a0f58142e9a15595a5041d9c4c2");
            return;
        }
        // initMinBufferTime reads this context to get the network type, so build must call init
        // before any translate call.
        this.context = context;

        // 修改回调
        cacheManager.setCallback(new CacheCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onReady(@NotNull TtsTask task, boolean isSupportStreamReturn) {
                if (PatchProxy.isSupport(new Object[]{task, new Byte(isSupportStreamReturn ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "9092577d4ef946ace0bacc485ca7f13b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{task, new Byte(isSupportStreamReturn ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "9092577d4ef946ace0bacc485ca7f13b");
                    return;
                }
                // Events are routed by id: a match with currentPlaySegmentId means the playback
                // path, and any other id is handled as a translateToVoice task read from memory.
                if (task.getUtteranceId() != null) {
                    if (task.getUtteranceId().equals(currentPlaySegmentId)) {
                        SPLog.INSTANCE.d(TAG, "数据已经满足阈值，可以开始播放了");
                        if (playCallback != null) {
                            // Playback only gets a start signal here; the player pulls the audio
                            // itself through getVoiceData.
                            playCallback.onTranslateSuccess(currentPlaySegmentId, isSupportStreamReturn);
                        }

                    } else {
                        SPLog.INSTANCE.d(TAG, "数据已经满足阈值， 开始返回数据");
                        // Drains memory in 4096-byte reads. Each status of -2 or above goes to
                        // onSynthesiseSuccess and anything below -2 to onSynthesiseFailed; the
                        // loop repeats only while status is 0 or more. E.g. statuses 4096, 4096,
                        // -1 give three success calls and then stop, while a first status of -3
                        // gives one failure call. The same array is reused on each pass, so
                        // receivers must consume it before returning.
                        byte[] result = new byte[4096];
                        int status;
                        do {
                            status = cacheManager.readFromMemory(task.getUtteranceId(), result);
                            if (status >= -2) {
                                customCallback.onSynthesiseSuccess(task.getUtteranceId(), status, result);
                            } else {
                                customCallback.onSynthesiseFailed(task.getUtteranceId(), status, "合成失败");
                            }
                        } while (status >= 0);
                    }
                }

            }

            @Override
            public void onFailed(@NotNull TtsTask task, int code, String error) {
                if (PatchProxy.isSupport(new Object[]{task, code, error}, this, changeQuickRedirect, false, "f68d6436c7a5d576e2ba948a49047d3c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{task, code, error}, this, changeQuickRedirect, false, "f68d6436c7a5d576e2ba948a49047d3c");
                    return;
                }
                SPLog.INSTANCE.e(TAG, "任务失败\nsegmentId=" + task.getUtteranceId() + "\ncode=" + code + "\nmessage=" + error);
                if (task.getUtteranceId() != null) {
                    // Same routing as onReady: a failed play segment reaches the PlayCallback
                    // registered with it, and other failures reach the custom callback with a
                    // fixed message instead of the error text.
                    if (task.getUtteranceId().equals(currentPlaySegmentId)) {
                        if (playCallback != null) {
                            playCallback.onTranslateFailed(currentPlaySegmentId, code, error);
                        }
                    } else {
                        customCallback.onSynthesiseFailed(task.getUtteranceId(), code, "合成失败");
                    }
                }
            }
        });
    }

    /**
     * 获取上下文
     */
    public Context getContext() {
        return context;
    }

    /**
     * 获取自定义录播回调
     */
    public CustomTtsCallback getCustomCallback() {
        return customCallback;
    }

    /**
     * 将文本转成语音文件
     *
     * <p>文本转语音成功失败时都会通过回调函数告知用户</p>
     *
     * @param txt 要合成音频的文本
     */
    public void translateToVoice(final String out, final String txt, TTSConfig config, final TTSCallback callback) {
        if (PatchProxy.isSupport(new Object[]{out, txt, config, callback}, this, changeQuickRedirect, false, "cd7ef14413ac002c6691147519b46890", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{out, txt, config, callback}, this, changeQuickRedirect, false, "cd7ef14413ac002c6691147519b46890");
            return;
        }
        // The id is created and reported before any check, so each failure below can still name
        // it.
        final String segmentId = createSegmentId();
        TtsEventReporter.reportVoiceTranslate(out, segmentId, txt, config);
        // Set before validation so the early failures below reach this call's callback; because
        // the slot is shared, the latest call's callback receives events for every
        // translateToVoice segment still in flight.
        customCallback.setUserTtsCallback(callback);
        String secretKey = getAuthSecretKey(out);
        // An empty key means this app key was never stored by appendAuthParams. E.g. building with
        // empty keys leaves auths empty, so every call fails here with 100001.
        if (TextUtils.isEmpty(secretKey)) {
            customCallback.onSynthesiseFailed(segmentId, 100001, "鉴权参数缺失");
            return;
        }
        TTSRuntimeParams.INSTANCE.setLanguage(out);
        TTSRuntimeParams.INSTANCE.setVoice(secretKey);
        if (TextUtils.isEmpty(txt)) {
            customCallback.onSynthesiseFailed(segmentId, 100201, "文本为空");
            return;
        }
        // The limit counts String.length, i.e. UTF-16 code units, so 500 is accepted and 501
        // rejected.
        if (txt.length() > 500) {
            customCallback.onSynthesiseFailed(segmentId, 100202, "文本最长支持500字");
            return;
        }
        // Besides rejecting network type 0, this refreshes commonBufferThreshold, which the job
        // below reads when it runs.
        if (!initMinBufferTime()) {
            customCallback.onSynthesiseFailed(segmentId, 100200, "当前网络状况较差，请调整网络后重试");
            return;
        }
        // A null config falls back to a default TTSConfig; the final copy is what the pool job
        // captures.
        final TTSConfig ttsConfig = config == null ? new TTSConfig() : config;
        performThreadPool.submit(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ef749b7831e2a7521d99ecc44bdcf2f6", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ef749b7831e2a7521d99ecc44bdcf2f6");
                    return;
                }
                TtsTextSplitter splitter = new TtsTextSplitter();
                List<TextSegment> segments = splitter.splitSegments(segmentId, txt);
                if (segments.size() == 0) {
                    customCallback.onSynthesiseFailed(segmentId, 100203, "文本解析后未得到可以用于语音合成的文本");
                    return;
                }

                TtsTask segment = new TtsTask();
                segment.setOutputPath(out);
                segment.setUtteranceId(segmentId);
                segment.texts = segments;
                // The threshold is stored as the task's current index; under network type 2 it is
                // 32000.
                segment.setCurrentIndex(commonBufferThreshold);
                segment.config = ttsConfig;
                // The ready flag starts out equal to the config's stream setting.
                segment.setReady(segment.config.isStream());
                // On the memory path, cacheManager reports back through onReady or onFailed. This
                // id is not currentPlaySegmentId, so results go to customCallback.
                cacheManager.saveToMemory(segment);

            }
        });
    }

    /**
     * 将文本转成语音数据流，用于实时播放
     * <p>
     * 不论是合成失败还是播放失败都会通过callback函数告知用户
     *
     * @param txt      合成文本
     * @param segmentId 播放段id，用于区分不同的播放列表
     */
    public void translateAndPlayVoice(final String out, final String txt, String segmentId, TTSConfig config, final PlayCallback callback) {
        if (PatchProxy.isSupport(new Object[]{out, txt, segmentId, config, callback}, this, changeQuickRedirect, false, "4eca2559e2455865c04393cd4c3958c5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{out, txt, segmentId, config, callback}, this, changeQuickRedirect, false, "4eca2559e2455865c04393cd4c3958c5");
            return;
        }
        // Unlike translateToVoice, failures here go straight to the caller's PlayCallback, and no
        // empty-text or length check runs before splitting.
        if (!initMinBufferTime()) {
            callback.onTranslateFailed(segmentId, 100200, "当前网络状况较差，请调整网络后重试");
            return;
        }

        // Set before the task is submitted, so that TTSPlayer already counts the text as running;
        // a text that will be queued behind a playing one leaves that one's id in place.
        if (!cacheManager.isComplete()) {
            currentPlaySegmentId = segmentId;
        }
        final TTSConfig ttsConfig = config == null ? new TTSConfig() : config;
        performThreadPool.submit(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5608aea02af1006d04c63eeedba401a3", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5608aea02af1006d04c63eeedba401a3");
                    return;
                }
                TtsTextSplitter splitter = new TtsTextSplitter();
                List<TextSegment> segments = splitter.splitSegments(segmentId, txt);
                if (segments.size() == 0) {
                    callback.onTranslateFailed(segmentId, 100203, "文本解析后未得到可以用于语音合成的文本");
                    return;
                }
                TtsTask segment = new TtsTask();
                segment.setOutputPath(out);
                segment.setUtteranceId(segmentId);
                segment.texts = segments;
                // playBufferThreshold is read when the job runs, not when translateAndPlayVoice
                // was called.
                segment.setCurrentIndex(playBufferThreshold);
                segment.config = ttsConfig;
                segment.setReady(segment.config.isStream());
                // Holding the playWorkList lock makes the isComplete check and the choice between
                // stream and queue one step relative to performNextPlayTask, which takes the same
                // lock.
                synchronized (playWorkList) {
                    if (!cacheManager.isComplete()) {
                        // Set before the task is handed to the stream so that onReady and onFailed
                        // from cacheManager can already match this segment.
                        currentPlaySegmentId = segmentId;
                        playCallback = callback;
                        cacheManager.saveToStream(segment);
                    } else {
                        // Queued tasks wait in FIFO order until performNextPlayTask starts them;
                        // their callback does not become playCallback until then.
                        TtsEventReporter.reportSdkCall("增加播放任务");
                        PlayTask playTask = new PlayTask();
                        playTask.segmentId = segmentId;
                        playTask.segment = segment;
                        playTask.callback = callback;
                        playWorkList.add(playTask);
                    }
                }

            }
        });
    }

    /**
     * 当前播放暂停时，除非用户调用了或者播放完毕要手动置空
     */
    public void stopPlayVoice() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6d184aaa3e2be8c8c22deb56c6a7a766", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6d184aaa3e2be8c8c22deb56c6a7a766");
            return;
        }
        // The id is cleared first, so an onReady or onFailed arriving later for the stopped id no
        // longer matches and takes the custom-callback branch.
        currentPlaySegmentId = null;
        cacheManager.release();
    }

    /**
     * 获取当前播放数据
     *
     * @param returnBuffer 填充数据的byte数组
     */
    public int getVoiceData(String segmentId, byte[] returnBuffer) {
        if (PatchProxy.isSupport(new Object[]{segmentId, returnBuffer}, this, changeQuickRedirect, false, "10f571b3296ac71314824a0978786fd8", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{segmentId, returnBuffer}, this, changeQuickRedirect, false, "10f571b3296ac71314824a0978786fd8");
        }
        // A null buffer returns -3, which is below the -2 floor that onReady accepts as a usable
        // status.
        if (returnBuffer == null) {
            return -3;
        }
        return cacheManager.readFromStream(segmentId, returnBuffer);
    }

    public List<RequestData>[] getPlayRequestState(String segmentId) {
        if (PatchProxy.isSupport(new Object[]{segmentId}, this, changeQuickRedirect, false, "d50f3190373f3380d7e8cd979c615f19", 4611686018427387904L)) {
            return (List<RequestData>[]) PatchProxy.accessDispatch(new Object[]{segmentId}, this, changeQuickRedirect, false, "d50f3190373f3380d7e8cd979c615f19");
        }
        // Passes straight through to cacheManager for the given segment id.
        return cacheManager.getRequestData(segmentId);
    }

    /**
     * 是否有播放任务在执行中
     */
    public boolean hasPlayTaskPerforming() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "333d74e5263a2b92fe118fe75be63b44", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "333d74e5263a2b92fe118fe75be63b44");
        }
        // Returns cacheManager.isComplete() unchanged; translateAndPlayVoice queues new play tasks
        // while this is true.
        return cacheManager.isComplete();
    }

    /**
     * 当前播放段id：交给合成时即有（合成数据还未开始返回时也有），播放结束或停止时置空
     */
    public String getCurrentPlaySegmentId() {
        return currentPlaySegmentId;
    }

    /**
     * 执行下一个播放任务
     */
    public boolean performNextPlayTask() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "541b601c586c0737a4290df799097278", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "541b601c586c0737a4290df799097278");
        }
        // Reported on every call, whether or not a task starts.
        TtsEventReporter.reportSdkCall("执行下一个播放任务");
        synchronized (playWorkList) {
            // Takes the queue head only when isComplete() is false and the queue is not empty.
            // Returns true only when that task was sent to the stream and made current, false
            // otherwise.
            if (!cacheManager.isComplete() && playWorkList.size() > 0) {
                PlayTask playTask = playWorkList.remove(0);
                if (!cacheManager.isComplete()) {
                    // Here the task is streamed before currentPlaySegmentId and playCallback are
                    // switched to it.
                    cacheManager.saveToStream(playTask.segment);
                    currentPlaySegmentId = playTask.segmentId;
                    playCallback = playTask.callback;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 网络类型相关的初始化
     */
    private boolean initMinBufferTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "640b1d0eee86c279d90a104518187c8b", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "640b1d0eee86c279d90a104518187c8b");
        }
        // Type 0 rejects the request. Types 1, 4 and 5 set both thresholds to 8000, type 2 sets
        // 32000 and type 3 sets 16000. Any other value leaves both unchanged and still returns
        // true.
        int networkType = NetworkUtils.getAPNType(context);
        switch (networkType) {
            case 0:
                return false;
            case 1:
            case 4:
            case 5:
                playBufferThreshold = 8000;
                commonBufferThreshold = 8000;
                break;
            case 2:
                playBufferThreshold = 32000;
                commonBufferThreshold = 32000;
                break;
            case 3:
                playBufferThreshold = 16000;
                commonBufferThreshold = 16000;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 创建segment id
     */
    public String createSegmentId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f018f76a194fbaa7d36084b0b5cdea4d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f018f76a194fbaa7d36084b0b5cdea4d");
        }
        // The id joins a fixed prefix, the runtime format value that initCatMonitor sets, and the
        // current time in milliseconds; the same string is also stored as the runtime encoding.
        String codec = "android_tts_online_segment_" + TTSRuntimeParams.INSTANCE.getFormat() + "_" + System.currentTimeMillis();
        TTSRuntimeParams.INSTANCE.setEncoding(codec);
        return codec;
    }

    /**
     * 构造鉴权上下文信息
     */
    private void appendAuthParams(String uid, String key) {
        if (PatchProxy.isSupport(new Object[]{uid, key}, this, changeQuickRedirect, false, "8acabb31c206a4344ef2a31869f1dd9b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{uid, key}, this, changeQuickRedirect, false, "8acabb31c206a4344ef2a31869f1dd9b");
            return;
        }
        // Both values must be non-empty, otherwise nothing is stored. The list is sized 3 to leave
        // room for the token that appendToken adds at index 2.
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(key)) {
            ArrayList<String> authParams = new ArrayList<>(3);
            authParams.add(0, uid);
            authParams.add(1, key);
            auths.put(uid, authParams);
            TTSRuntimeParams.INSTANCE.setLanguage(uid);
            TTSRuntimeParams.INSTANCE.setVoice(key);
        }
    }

    /**
     * 向鉴权上下文信息追加token
     */
    public void appendToken(String uid, String token) {
        if (PatchProxy.isSupport(new Object[]{uid, token}, this, changeQuickRedirect, false, "f5cf7d585d1d906d8b4bd772bce97b4d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{uid, token}, this, changeQuickRedirect, false, "f5cf7d585d1d906d8b4bd772bce97b4d");
            return;
        }
        if (!TextUtils.isEmpty(uid)) {
            ArrayList<String> authParams = auths.get(uid);
            if (authParams != null) {
                // Inserts at index 2, which needs at least two entries; appendAuthParams stores
                // exactly two for each key it accepts. Calling this again for the same uid puts
                // the new token at index 2, ahead of the old one.
                authParams.add(2, token);
            }
        }
    }

    /**
     * 获取鉴权key
     */
    public String getAuthSecretKey(String uid) {
        if (PatchProxy.isSupport(new Object[]{uid}, this, changeQuickRedirect, false, "7fd5aa8e8bda190e60a8e0443188fd2f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{uid}, this, changeQuickRedirect, false, "7fd5aa8e8bda190e60a8e0443188fd2f");
        }
        // The secret key is entry 1 of the auth list; the result is null when the uid was never
        // stored.
        List<String> authParams = auths.get(uid);
        if (authParams != null && authParams.size() >= 2) {
            return authParams.get(1);
        }
        return null;
    }

    /**
     * 获取鉴权参数
     *
     * @param uid 用户id
     * @return 鉴权参数
     */
    public ArrayList<String> getAuthParams(String uid) {
        if (PatchProxy.isSupport(new Object[]{uid}, this, changeQuickRedirect, false, "39c861bc812125e1827024284ccee2bb", 4611686018427387904L)) {
            return (ArrayList<String>) PatchProxy.accessDispatch(new Object[]{uid}, this, changeQuickRedirect, false, "39c861bc812125e1827024284ccee2bb");
        }
        // Returns the list object held in the map, so changes to it affect later lookups such as
        // getAuthSecretKey.
        return auths.get(uid);
    }

    /**
     * 初始化，注册catMonitor
     */
    public void initCatMonitor(Context context, String customUuid) {
        if (PatchProxy.isSupport(new Object[]{context, customUuid}, this, changeQuickRedirect, false, "ccba2e61b17e052609ab68de654b0440", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, customUuid}, this, changeQuickRedirect, false, "ccba2e61b17e052609ab68de654b0440");
            return;
        }
        String uuid;
        // Fallback chain: customUuid if given, else the GetUUID value for the context, else a
        // random UUID, so the stored format value is never empty.
        if (TextUtils.isEmpty(customUuid)) {
            uuid = GetUUID.getInstance().getUUID(context);
        } else {
            uuid = customUuid;
        }
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
        }
        TTSRuntimeParams.INSTANCE.setFormat(uuid);
        // Any exception from monitor init is caught, so build still finishes and publishes the
        // manager.
        try {
            CatMonitor.INSTANCE.init(context, TTSRuntimeParams.INSTANCE.getMaxLength(), customUuid);
        } catch (Exception e) {
        }
    }

    /**
     * 实例构造类
     */
    @Keep
    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * 用户id信息
         */
        private String appKey;

        /**
         * 用户key
         */
        private String secretKey;

        /**
         * 用户UUID
         */
        private String uuid;

        /**
         * 日志等级
         */
        private int level;

        public Builder() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "20de62f4dc547ab80bddc20b30cc8148", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "20de62f4dc547ab80bddc20b30cc8148");
                return;
            }
            // Empty defaults are passed to build unchanged; appendAuthParams ignores empty keys.
            appKey = "";
            secretKey = "";
            uuid = "";
            level = 0;
        }

        /**
         * 设置必备的鉴权参数
         *
         * @param appKey    appKey，开发者申请的apikey
         * @param secretKey secretKey，开发者申请的secretKey
         */
        public Builder setAuthParams(String appKey, String secretKey) {
            if (PatchProxy.isSupport(new Object[]{appKey, secretKey}, this, changeQuickRedirect, false, "c420d0017d3c1d0d1078c31069057c24", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{appKey, secretKey}, this, changeQuickRedirect, false, "c420d0017d3c1d0d1078c31069057c24");
            }
            // Keys are kept only when both are non-empty; otherwise earlier values stay and an
            // error is logged.
            if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(secretKey)) {
                this.appKey = appKey;
                this.secretKey = secretKey;
            } else {
                Log.e("[TTSManager]", "[Builder]请设置鉴权参数");
            }
            return this;
        }

        /**
         * 设置catId，当前不做任何处理
         */
        public Builder setCatId(int catId) {
            return this;
        }

        /**
         * 设置UUID
         */
        public Builder setUUID(String uuid) {
            if (PatchProxy.isSupport(new Object[]{uuid}, this, changeQuickRedirect, false, "c9c3b2d7def5f76a596df8a229d10c4b", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{uuid}, this, changeQuickRedirect, false, "c9c3b2d7def5f76a596df8a229d10c4b");
            }
            // An empty uuid keeps the earlier value and logs an error; initCatMonitor then falls
            // back to GetUUID.
            if (TextUtils.isEmpty(uuid)) {
                Log.e("[TTSManager]", "[Builder]请设置uuid");
            } else {
                this.uuid = uuid;
            }
            return this;
        }

        /**
         * 设置日志等级
         */
        public Builder setLog(int logLevel) {
            this.level = logLevel;
            return this;
        }

        /**
         * 输出实例
         */
        public TTSManager build(Context context) {
            if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "037f70a29de842b87066a8dd457a556c", 4611686018427387904L)) {
                return (TTSManager) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "037f70a29de842b87066a8dd457a556c");
            }
            // The log level is set first so later logs obey it, and init runs before
            // appendAuthParams and initCatMonitor. The instance is published last, so getInstance
            // returns null or the previous manager until setup is done.
            SPLog.INSTANCE.setLogLevel(level);
            TtsEventReporter.reportInitManager(appKey, secretKey);
            TTSManager ttsManager = new TTSManager();
            ttsManager.init(context);
            ttsManager.appendAuthParams(appKey, secretKey);
            ttsManager.initCatMonitor(context, uuid);
            TTSManager.instance = ttsManager;
            return ttsManager;
        }
    }

    /**
     * 构造播放领域模型
     */
    public class PlayTask {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Queue entry holding the id, the prepared task and its callback until performNextPlayTask
         * streams the task; only TTSManager can create one.
         */
        public String segmentId;

        public TtsTask segment;

        public PlayCallback callback;

        private PlayTask() {
        }
    }
}
