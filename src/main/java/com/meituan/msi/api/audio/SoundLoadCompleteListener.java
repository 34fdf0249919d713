/*
 * Forwards each SoundPool load-complete event, with its sample id and status, to the SoundApi
 * given at construction, which matches it to a waiting request.
 */
package com.meituan.msi.api.audio;

import android.media.SoundPool;

/**
 * 将SoundPool的加载完成事件转交给SoundApi处理。
 */
public final class SoundLoadCompleteListener implements SoundPool.OnLoadCompleteListener {

    private final SoundApi soundApi;

    public SoundLoadCompleteListener(SoundApi soundApi) {
        this.soundApi = soundApi;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        soundApi.onSoundLoaded(soundPool, sampleId, status);
    }
}
