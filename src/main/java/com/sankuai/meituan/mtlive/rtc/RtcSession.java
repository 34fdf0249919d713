/*
 * Declares, with no implementation, what a real-time streaming session offers. That covers binding
 * a URL to a view, setting a URL with or without retry, and lifecycle control through start, stop,
 * pause, resume, reset and release. It also covers volume, mute, render mode, cache size,
 * autoplay, stream option and view visibility settings. Event, state and strategy objects are
 * attached through setters, so subclasses decide every behaviour and call order.
 */
package com.sankuai.meituan.mtlive.rtc;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class RtcSession {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract void bindUrlToView(String str, View view);

    public abstract void pause();

    public abstract void release();

    public abstract void reset();

    public abstract void resume();

    public abstract void setAutoPlay(boolean z);

    public abstract void setCacheSize(int i);

    public abstract void setCallback(StrategyConfig strategyConfig);

    public abstract void setEventListener(RtcDefine.EventListener eventListener);

    public abstract void setMuted(boolean z);

    public abstract void setRenderMode(int i);

    public abstract void setStateListener(RtcDefine.StateListener stateListener);

    public abstract void setStreamOption(RtcDefine.StreamOption streamOption, int i);

    public abstract void setUrl(String str);

    public abstract void setUrlWithRetry(String str, int i);

    public abstract void setVideoViewVisible(boolean z, View view);

    public abstract void setVolume(int i);

    public abstract void start();

    public abstract void stop();
}
