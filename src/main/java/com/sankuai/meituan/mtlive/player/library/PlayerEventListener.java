/*
 * Callback that receives a player event as an int code plus a Bundle.
 */
package com.sankuai.meituan.mtlive.player.library;

import android.os.Bundle;

public interface PlayerEventListener {
    void onPlayerEvent(int i, Bundle bundle);
}
