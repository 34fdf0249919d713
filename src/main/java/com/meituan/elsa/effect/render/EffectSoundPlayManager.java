package com.meituan.elsa.effect.render;

import android.content.Context;

/**
 * 特效音效播放：特效引擎通过 PlayControlListener 播放音效
 */
public class EffectSoundPlayManager {

    /** 特效引擎回调的音效播放控制 */
    public interface PlayControlListener {
    }

    private static EffectSoundPlayManager instance;

    private final PlayControlListener playControlListener = new PlayControlListener() {
    };

    private EffectSoundPlayManager() {
    }

    public static synchronized EffectSoundPlayManager getInstance(Context context) {
        if (instance == null) {
            instance = new EffectSoundPlayManager();
        }
        return instance;
    }

    public PlayControlListener getPlayControlListener() {
        return playControlListener;
    }

    public void release() {
        synchronized (EffectSoundPlayManager.class) {
            instance = null;
        }
    }
}
