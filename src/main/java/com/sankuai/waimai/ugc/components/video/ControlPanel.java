package com.sankuai.waimai.ugc.components.video;

import android.view.View;

/**
 * Bound panels also receive every state change and progress update, before the separate listener.
 */
public interface ControlPanel extends PlayStateListener {

    /**
     * 获取控制面板视图
     *
     * @return 返回控制面板控制视图
     */
    View getControlView();

    /**
     * 绑定播放器
     *
     * @param playerControl 播放控制器
     */
    void bindPlayer(PlayerControl playerControl);

}
