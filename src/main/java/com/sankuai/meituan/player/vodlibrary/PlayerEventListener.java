package com.sankuai.meituan.player.vodlibrary;

import android.os.Bundle;

/**
 * Receives player events and network status; each call names the player that raised it.
 */
public interface PlayerEventListener {
    /**
     * 播放器事件回调
     *
     * @param player    播放器
     * @param event     事件号
     * @param eventData 事件附加数据
     */
    void onPlayEvent(VodPlayerApi player, int event, Bundle eventData);

    /**
     * 播放器网络状态回调
     *
     * @param player        播放器
     * @param netStatusData 状态数据
     */
    void onNetStatus(VodPlayerApi player, Bundle netStatusData);
}
