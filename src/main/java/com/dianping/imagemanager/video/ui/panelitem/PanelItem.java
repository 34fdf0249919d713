package com.dianping.imagemanager.video.ui.panelitem;

import com.dianping.imagemanager.video.ui.SimpleControlPanel;

public interface PanelItem extends SimpleControlPanel.PanelItemState {

    /**
     * Return the type of this item.
     * @return This item's type.
     */
    int getType();

    /**
     * Gives the item the panel it belongs to. Items read the panel's status and fullscreen mode
     * from it.
     */
    void setControlPanelParent(SimpleControlPanel parent);

    void onFullscreenChanged(boolean fullscreen);

}
