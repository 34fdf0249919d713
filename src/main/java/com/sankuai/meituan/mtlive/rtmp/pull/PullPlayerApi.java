/*
 * The pull-player contract covering config, render view, buffer size, mode, mute, listener, int
 * settings, state, start and stop, which PullPlayerProxy forwards.
 */
package com.sankuai.meituan.mtlive.rtmp.pull;

import android.view.View;

public interface PullPlayerApi {
    int getIntSetting(String str, int i);

    int getState(boolean z);

    void setBufferSize(int i);

    void setConfig(PullConfig pullConfig);

    void setMode(int i);

    void setMute(boolean z);

    void setNetListener(PullListener pullListener);

    void setRenderView(View view);

    void startPlay();

    void stopPlay();
}
