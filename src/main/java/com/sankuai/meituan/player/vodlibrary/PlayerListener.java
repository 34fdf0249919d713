/*
 * Receives playback events and network status from a VodPlayer, each with a Bundle.
 */
package com.sankuai.meituan.player.vodlibrary;

import android.os.Bundle;

public interface PlayerListener {

    void onPlayEvent(VodPlayer player, int event, Bundle param);

    void onNetStatus(VodPlayer player, Bundle param);
}
