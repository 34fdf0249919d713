/*
 * Contract for control-panel widgets: each reports a type, is handed its parent panel, and reacts
 * to fullscreen switches.
 */
package com.dianping.videoview.widget.video.ui.panelitem;

import com.dianping.videoview.widget.video.ui.SimpleControlPanel;

public interface PanelItem extends SimpleControlPanel.PanelListener {
    int getType();

    void setControlPanelParent(SimpleControlPanel parent);

    void onFullscreenChanged(boolean isFullscreen);
}
