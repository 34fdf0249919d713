/*
 * A RelativeLayout that shows or hides itself by the state of its owning control panel and by
 * fullscreen mode. An ItemState helper holds two boolean flag arrays, one for normal mode and one
 * for fullscreen. The three-argument constructor loads them from layout attributes, and
 * setPanelItemVisibility can overwrite them at runtime. The panel is injected through
 * setControlPanelParent and kept on the helper. Status and fullscreen callbacks then read the
 * panel's current state, pick an array by mode and use the state's ordinal as the index. Except
 * for setControlPanelParent and getType, each method first offers the call to PatchProxy and skips
 * the code after the check when PatchProxy.isSupport returns true.
 */
package com.dianping.imagemanager.video.ui.panelitem;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.dianping.imagemanager.video.ui.SimpleControlPanel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PanelRelativeLayout extends RelativeLayout implements PanelItem {
    /**
     * Static, and read by each guard below as the argument handed to PatchProxy.isSupport and
     * accessDispatch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created only in the three-argument constructor, which both shorter constructors chain to. It
     * holds the owning panel and the per-state flags.
     */
    protected ItemState helper;

    /**
     * Delegates with null attrs and style 0, so the helper setup finishes before this
     * constructor's guard runs.
     */
    public PanelRelativeLayout(Context context) {
        this(context, null, 0);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = PanelRelativeLayout.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c36d7ff9bfb85e555f89c156e310b7a9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c36d7ff9bfb85e555f89c156e310b7a9");
        }
    }

    /**
     * Inflation from XML enters here and forwards attrs, so the helper can read the visibility
     * attributes.
     */
    public PanelRelativeLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        Object[] objArr = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect = PanelRelativeLayout.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "fb341a70fcd05c0e02a8c31a60753041", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "fb341a70fcd05c0e02a8c31a60753041");
        }
    }

    public PanelRelativeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Object[] objArr = {context, attrs, Integer.valueOf(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect = PanelRelativeLayout.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1cb280d8075d467eb3673716358910ea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1cb280d8075d467eb3673716358910ea");
            // Returning here skips the helper creation and attribute loading below.
            return;
        }
        // The same code is returned by getType.
        helper = new ItemState(2000);
        // Needs the helper created just above, and reads the visibility settings from the
        // attributes that built the view.
        helper.loadAttributes(context, attrs);
    }

    @Override
    public void onPanelStatusChanged(SimpleControlPanel.PanelState oldPanelState, SimpleControlPanel.PanelState newPanelState) {
        Object[] objArr = {oldPanelState, newPanelState};
        ChangeQuickRedirect changeQuickRedirect = PanelRelativeLayout.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "05d1f270c72797925850589942a7cd3c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "05d1f270c72797925850589942a7cd3c");
            return;
        }
        // Fullscreen stays false when the panel or its media player control is absent. Only when
        // both exist does the control's own flag decide.
        setVisibilityForStatus(oldPanelState, helper.controlPanel != null && helper.controlPanel.getMediaPlayerControl() != null && helper.controlPanel.getMediaPlayerControl().isFullscreen());
    }

    @Override
    public void onFullscreenChanged(boolean screenMode) {
        Object[] objArr = {Byte.valueOf(screenMode ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = PanelRelativeLayout.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "470731b8352022046c913095ffd3cf86", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "470731b8352022046c913095ffd3cf86");
            return;
        }
        // The mode comes from the argument and the state from the stored panel.
        // setControlPanelParent must have run first, since controlPanel is read here without a
        // null check.
        setVisibilityForStatus(helper.controlPanel.getPanelStatus(), screenMode);
    }

    /**
     * The mode picks the array and the state's ordinal picks the entry, so both arrays need as
     * many entries as PanelState has values.
     */
    public void setVisibilityForStatus(SimpleControlPanel.PanelState status, boolean isFullscreen) {
        Object[] objArr = {status, Byte.valueOf(isFullscreen ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = PanelRelativeLayout.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8c3ccfc08b85a91793776ca33411ecb4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8c3ccfc08b85a91793776ca33411ecb4");
        } else {
            // Example: not fullscreen, with a state of ordinal 0, reads visibleFlags[0]; true
            // shows the layout and false sets GONE, which also drops its space in the parent.
            setVisibility((isFullscreen ? helper.fullscreenFlags : helper.visibleFlags)[status.ordinal()] ? VISIBLE : GONE);
        }
    }

    public void setPanelItemVisibility(String visibility) {
        Object[] objArr = {visibility};
        ChangeQuickRedirect changeQuickRedirect = PanelRelativeLayout.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ad8b5eac46d789d81805f645ef1c77fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ad8b5eac46d789d81805f645ef1c77fa");
            return;
        }
        // Passes the same string for normal and fullscreen modes.
        helper.setVisibilityStrings(visibility, visibility);
        // The view is refreshed only when a panel is attached. Otherwise the stored rules apply at
        // the next callback.
        if (helper.controlPanel != null) {
            setVisibilityForStatus(helper.controlPanel.getPanelStatus(), helper.controlPanel.isFullscreen());
        }
    }

    public void setPanelItemVisibility(String visibility, String fullscreenVisibility) {
        Object[] objArr = {visibility, fullscreenVisibility};
        ChangeQuickRedirect changeQuickRedirect = PanelRelativeLayout.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0b87e11f6f39b68195820f7161335f1c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0b87e11f6f39b68195820f7161335f1c");
            return;
        }
        // Stores separate rules per mode, then refreshes exactly like the single-string overload.
        helper.setVisibilityStrings(visibility, fullscreenVisibility);
        if (helper.controlPanel != null) {
            setVisibilityForStatus(helper.controlPanel.getPanelStatus(), helper.controlPanel.isFullscreen());
        }
    }

    @Override
    public void setControlPanelParent(SimpleControlPanel parent) {
        // Stores the panel only and leaves visibility alone until a later callback or
        // setPanelItemVisibility call.
        helper.controlPanel = parent;
    }

    @Override
    public int getType() {
        return 2000;
    }
}
