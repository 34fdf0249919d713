/*
 * Plays sound effects: custom sounds from app assets or local files through one lazily built
 * SoundPool, and system tones through a ToneGenerator. Loading is asynchronous. Each load's sound
 * id is stored with the caller's ApiContext in pendingCallbacks, and when
 * SoundLoadCompleteListener forwards the load result, onSoundLoaded takes that context out, plays
 * the sound and replies. The returned sound id can later be unloaded with
 * releaseCustomSoundEffect. onDestroy releases both players so later calls rebuild them.
 */
package com.meituan.msi.api.audio;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.media.ToneGenerator;
import android.text.TextUtils;

import com.meituan.msi.MsiApp;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.lifecycle.LifecycleCallback;
import com.meituan.msi.log.MsiLog;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

public class SoundApi implements IMsiApi, LifecycleCallback {

    /**
     * Keyed by the id SoundPool.load returned; an entry is added after load and removed when its
     * load completes, so each waiting context is answered once.
     */
    private ConcurrentHashMap<Integer, ApiContext> pendingCallbacks;
    private SoundPool soundPool;
    private ToneGenerator toneGenerator;

    public SoundApi() {
        pendingCallbacks = new ConcurrentHashMap<>();
    }

    @MsiApiMethod(name = "playCustomSoundEffect", request = SoundEffectParam.class, response = SoundEffectResponse.class)
    public void playCustomSoundEffect(SoundEffectParam param, ApiContext apiContext) {
        // The pool must exist before either load path runs, since both use the soundPool field
        // directly.
        ensureSoundPool();
        // Any type other than "resource" is treated as a file path.
        if (SoundEffectParam.RESOURCE.equals(param.type)) {
            // 播放asset内的资源文件
            playAssetSound(param.filePath, apiContext);
        } else {
            // 播放本地文件，通过FileProvider解析真实路径
            playFileSound(param.filePath, apiContext);
        }
    }

    private void playFileSound(String filePath, ApiContext apiContext) {
        // The file provider maps the caller's path to a real file system path; an empty result
        // means it could not be resolved.
        String path = apiContext.getFileProvider().getRealPath(filePath);
        if (TextUtils.isEmpty(path)) {
            // 返回参数错误
            apiContext.onError(400, "filePath is error", ApiError.requestError(20001));
            return;
        }
        if (!new File(path).exists()) {
            // 返回参数错误，资源不存在
            apiContext.onError(400, "filePath is not exists", ApiError.requestError(20002));
            return;
        }
        // 开启异步加载
        int soundId = soundPool.load(path, 1);
        // The context is answered later in onSoundLoaded, not here.
        pendingCallbacks.put(soundId, apiContext);
    }

    private void playAssetSound(String filePath, ApiContext apiContext) {
        AssetManager assetManager = MsiApp.getContext().getAssets();
        AssetFileDescriptor descriptor;
        try {
            // openFd throws IOException when the asset cannot be opened, which is reported as a
            // request error.
            descriptor = assetManager.openFd(filePath);
            // 开启异步加载
            int soundId = soundPool.load(descriptor, 1);
            pendingCallbacks.put(soundId, apiContext);
        } catch (IOException e) {
            apiContext.onError(400, "asset file not found", ApiError.requestError(20004));
        }
    }

    /**
     * Synchronized so that concurrent first calls build a single pool.
     */
    private synchronized void ensureSoundPool() {
        if (soundPool == null) {
            AudioAttributes attributes = new AudioAttributes.Builder().setLegacyStreamType(AudioManager.STREAM_MUSIC).build();
            // At most one stream plays at a time, on the legacy music stream type.
            soundPool = new SoundPool.Builder().setAudioAttributes(attributes).setMaxStreams(1).build();
            soundPool.setOnLoadCompleteListener(new SoundLoadCompleteListener(this));
        }
    }

    public final void onSoundLoaded(SoundPool soundPool, int soundId, int status) {
        // remove returns null for an id with no waiting context, and that case is only logged.
        ApiContext apiContext = pendingCallbacks.remove(soundId);
        if (apiContext == null) {
            MsiLog.log("" + soundId + "");
        } else {
            // SoundPool reports status 0 for a successful load; any other value is sent back as
            // the error message.
            if (status != 0) {
                apiContext.onError("" + status, ApiError.requestError(20003));
            } else {
                SoundEffectResponse response = new SoundEffectResponse();
                // Plays once at full left and right volume, priority 0, no loop, at normal rate
                // 1.0.
                soundPool.play(soundId, 1, 1, 0, 0, 1);
                response.soundId = soundId;
                apiContext.onSuccess(response);
            }
        }
    }

    @MsiApiMethod(name = "playSystemSoundEffect", request = SystemSoundEffectParam.class)
    public void playSystemSoundEffect(SystemSoundEffectParam param, ApiContext apiContext) {
        // Built on first use; if construction throws, the field stays null so the next call tries
        // again.
        if (toneGenerator == null) {
            try {
                toneGenerator = new ToneGenerator(AudioManager.STREAM_SYSTEM, ToneGenerator.MAX_VOLUME);
            } catch (Exception e) {
                toneGenerator = null;
                apiContext.onError(500, "system error: " + e.getMessage(),
                        ApiError.runtimeError(10001));
                return;
            }
        }
        // param.soundId is passed as the ToneGenerator tone type, and startTone returns false when
        // that tone cannot be started.
        if (toneGenerator.startTone(param.soundId)) {
            // 返回成功
            apiContext.onSuccess(null);
        } else {
            apiContext.onError(500, "soundId is invalid", ApiError.runtimeError(10002));
        }
    }

    @MsiApiMethod(name = "releaseCustomSoundEffect", request = ReleaseSoundEffectParam.class)
    public void releaseCustomSoundEffect(ReleaseSoundEffectParam param, ApiContext apiContext) {
        // Replies with success even when no pool exists or the id was never loaded.
        if (soundPool != null) {
            soundPool.unload(param.soundId);
        }
        apiContext.onSuccess(null);
    }

    @Override
    public void onDestroy() {
        // Fields are nulled after release so ensureSoundPool and playSystemSoundEffect rebuild
        // them on the next call.
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }
}
