/*
 * Callback contract by which a player view attaches to and detaches from a FrameLayout container,
 * plus a listener setter.
 */
package com.sankuai.meituan.player.vodlibrary.view;

import android.widget.FrameLayout;

public interface PlayerViewCallback {
    void bindContainer(FrameLayout frameLayout);

    void unbindContainer(FrameLayout frameLayout);

    public void setListener(PlayerViewCallback.ViewListener listener);

    public interface ViewListener {

    }
}
