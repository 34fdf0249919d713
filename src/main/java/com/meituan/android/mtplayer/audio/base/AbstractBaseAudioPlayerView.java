/*
 * Abstract FrameLayout base for audio player views that also implements Observer. The constructor
 * fetches the shared AudioPlayerManager singleton and initializes it with the view's context,
 * unless the patch check hands construction to PatchProxy. The playback setters do nothing and the
 * getters return 0, so subclasses must override them.
 */
package com.meituan.android.mtplayer.audio.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.FrameLayout;

import com.meituan.android.mtplayer.audio.AudioPlayerManager;
import com.meituan.android.mtplayer.video.AudioPlayerParam;
import com.meituan.android.mtplayer.video.BasePlayerParam;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Observer;

/**
 * 音频播放器视图基类
 * 封装各种播放器需要的一些最基本的属性和功能
 */

public abstract class AbstractBaseAudioPlayerView extends FrameLayout implements Observer {

    /**
     * Robust热更新补丁redirect所需字段
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    //播放器管理类
    protected AudioPlayerManager playerManager;

    public AbstractBaseAudioPlayerView(@NonNull Context context) {
        super(context);
        // 若存在Robust补丁，则交由补丁执行
        Object[] os = {context};
        // Copying the static field into a local keeps the support check and the dispatch on the
        // same redirect reference.
        ChangeQuickRedirect changeQuickRedirect = AbstractBaseAudioPlayerView.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "f3e0a0ef77373df2e7ed1ba829679c98",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "f3e0a0ef77373df2e7ed1ba829679c98");
            // Returning here skips the manager setup below, so playerManager stays null whenever
            // the dispatch path runs.
            return;
        }
        playerManager = AudioPlayerManager.getInstance();
        playerManager.init(context);
    }

    /**
     * 设置音频源
     * 将基类参数转为AudioPlayerParam后处理
     * @param param
     */
    public void setDataSource(BasePlayerParam param) {
        // The cast throws ClassCastException for any other BasePlayerParam subtype. Null passes
        // straight through to the AudioPlayerParam overload.
        setDataSource((AudioPlayerParam) param);
    }
    /**
     * 设置音频源
     * @param param
     */
    public void setDataSource(AudioPlayerParam param) {
    }

    /**
     * 设置音频播放速度
     * @param speedRatio
     */
    public void setPlaySpeed(float speedRatio) {

    }

    public void setVolume(float left, float right) {

    }

    public void setLooping(boolean looping) {

    }

    /**
     * 当前播放位置
     */
    public int getCurrentPosition() {
        // Returns 0 unless a subclass overrides it.
        return 0;
    }

    /**
     * 获取总的时长
     */
    public int getDuration() {
        return 0;
    }
}
