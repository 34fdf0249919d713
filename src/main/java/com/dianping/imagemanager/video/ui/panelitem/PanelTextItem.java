/*
 * A TextView that serves as a control-panel item and shows or hides itself according to the
 * panel's state and whether playback is fullscreen. The constructor reads the item type from
 * styled attributes, then lets the item state load its own attributes. The panel is attached later
 * through setControlPanelParent. Every visibility update picks either the normal or the fullscreen
 * flag array and indexes it by the panel state's ordinal, so each array needs one entry per panel
 * state.
 */
package com.dianping.imagemanager.video.ui.panelitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dianping.imagemanager.video.ui.SimpleControlPanel;
import com.sankuai.mhotel.R;

public class PanelTextItem extends TextView implements PanelItem {
    protected ItemState itemState;

    public PanelTextItem(Context context) {
        this(context, null, 0);
    }

    public PanelTextItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PanelTextItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        itemState = new ItemState();
        // Values in the TypedArray follow the order of this int array, so index 0 is
        // panelItemType; -1 is the default that marks it as unset.
        TypedArray attributes = context.obtainStyledAttributes(attrs, new int[]{R.attr.panelItemType, R.attr.panelItemVisibility, R.attr.panelItemVisibilityFullscreen});
        itemState.type = attributes.getInt(0, -1);
        attributes.recycle();

        itemState.loadAttributes(context, attrs);
    }

    @Override
    public int getType() {
        // -1 means no type was configured, fall back to the default text item type
        return itemState.type == -1 ? 400 : itemState.type;
    }

    @Override
    public void setControlPanelParent(SimpleControlPanel controlPanel) {
        this.itemState.controlPanel = controlPanel;
    }

    @Override
    public void onPanelStatusChanged(SimpleControlPanel.PanelState current, SimpleControlPanel.PanelState last) {
        // With no panel or no media player control attached, the item is treated as not
        // fullscreen, so the normal flags apply.
        boolean isFullscreen = (itemState.controlPanel != null && itemState.controlPanel.getMediaPlayerControl() != null)
                ? itemState.controlPanel.getMediaPlayerControl().isFullscreen() : false;
        updateVisibility(current, isFullscreen);
    }

    @Override
    public void onFullscreenChanged(boolean isFullscreen) {
        // This dereferences controlPanel without a null check, so setControlPanelParent must have
        // been called first.
        updateVisibility(itemState.controlPanel.getPanelStatus(), isFullscreen);
    }

    public void updateVisibility(SimpleControlPanel.PanelState current, boolean isFullscreen) {
        // 根据全屏状态获取可见信息
        boolean[] flags = isFullscreen ? itemState.fullscreenFlags : itemState.visibleFlags;
        // 设置可见性
        setVisibility(flags[current.ordinal()] ? VISIBLE : GONE);
    }

    public void setPanelItemVisibility(String str) {
        // Passing the same string twice gives identical visibility in normal and fullscreen modes.
        itemState.setVisibilityStrings(str, str);
        // Without a panel the new flags are only stored and take effect on the next panel
        // callback.
        if (itemState.controlPanel != null) {
            updateVisibility(itemState.controlPanel.getPanelStatus(), itemState.controlPanel.isFullscreen());
        }
    }

    public void setPanelItemVisibility(String strNormal, String strFullscreen) {
        itemState.setVisibilityStrings(strNormal, strFullscreen);
        if (itemState.controlPanel != null) {
            updateVisibility(itemState.controlPanel.getPanelStatus(), itemState.controlPanel.isFullscreen());
        }
    }
}
