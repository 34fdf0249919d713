/*
 * A LinearLayout container that acts as one panel item, showing or hiding itself as a whole by the
 * same per-status rules as the image items. Its config is built with the fixed type 1000 rather
 * than read from a layout attribute. Its rule arrays come from loadAttributes or
 * setPanelItemVisibility. Once the parent panel has been stored, status changes, fullscreen
 * changes and rule updates all resolve to setVisibilityForStatus.
 */
package com.dianping.videoview.widget.video.ui.panelitem;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dianping.videoview.widget.video.ui.SimpleControlPanel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PanelLinearLayout extends LinearLayout implements PanelItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Type, visibility rule arrays and parent panel for this container, shared with subclasses.
     */
    protected PanelItemConfig itemConfig;

    public PanelLinearLayout(Context context) {
        // Shorter constructors pass null attributes and a zero default style down to the
        // three-argument constructor, where the config is built.
        this(context, null, 0);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bbbf75011347683581f0b9077bfe293f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bbbf75011347683581f0b9077bfe293f");
        }
    }

    public PanelLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        Object[] objArr = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0391349642ec7a4a6cb8bba9f90eda4e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0391349642ec7a4a6cb8bba9f90eda4e");
        }
    }

    public PanelLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Object[] objArr = {context, attrs, Integer.valueOf(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b9aea43d36e945c96ebb590409711fb1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b9aea43d36e945c96ebb590409711fb1");
            // A patch that handles construction returns here and leaves itemConfig null, which
            // every later method reads.
            return;
        }
        // The type is fixed at 1000 through the config constructor; no panelItemType attribute is
        // read for this container.
        this.itemConfig = new PanelItemConfig(1000);
        this.itemConfig.loadAttributes(context, attrs);
    }

    @Override
    public int getType() {
        // Always 1000, regardless of what the config holds.
        return 1000;
    }

    @Override
    public void onPanelStatusChanged(SimpleControlPanel.PanelStatus prevStatus, SimpleControlPanel.PanelStatus newStatus) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{prevStatus, newStatus}, this, changeQuickRedirect2, false, "4b3bb0ae4b32cbb1b249f47203ca326d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{prevStatus, newStatus}, this, changeQuickRedirect2, false, "4b3bb0ae4b32cbb1b249f47203ca326d");
        } else {
            // Uses the prevStatus argument for the lookup and the media player control's
            // fullscreen flag. A missing panel or control counts as not fullscreen.
            setVisibilityForStatus(prevStatus, this.itemConfig.controlPanel != null && this.itemConfig.controlPanel.getMediaPlayerControl() != null && this.itemConfig.controlPanel.getMediaPlayerControl().isFullscreen());
        }
    }

    @Override
    public void onFullscreenChanged(boolean fullscreen) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(fullscreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect2, false, "ab67d4bc245e106e1e11048a237104da", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(fullscreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect2, false, "ab67d4bc245e106e1e11048a237104da");
        } else {
            // controlPanel is used without a null check here, so the parent must be set first.
            setVisibilityForStatus(this.itemConfig.controlPanel.getPanelStatus(), fullscreen);
        }
    }

    public void setVisibilityForStatus(SimpleControlPanel.PanelStatus status, boolean fullscreen) {
        boolean[] visibility;
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{status, Byte.valueOf(fullscreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect2, false, "a2bbde3efebc8f10e684375e132bf04a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{status, Byte.valueOf(fullscreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect2, false, "a2bbde3efebc8f10e684375e132bf04a");
            return;
        }
        if (fullscreen) {
            visibility = this.itemConfig.visibilityFullscreen;
        } else {
            visibility = this.itemConfig.visibilityNormal;
        }
        // status.ordinal() indexes the chosen array, so the array must cover every PanelStatus
        // value. True maps to VISIBLE (0) and false to GONE (8). For example, outside fullscreen
        // with ordinal 0, visibilityNormal[0] decides.
        setVisibility(visibility[status.ordinal()] ? 0 : 8);
    }

    public void setPanelItemVisibility(String ruleForAll) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{ruleForAll}, this, changeQuickRedirect2, false, "425e63418515d7fcc6457e781771ef78", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{ruleForAll}, this, changeQuickRedirect2, false, "425e63418515d7fcc6457e781771ef78");
            return;
        }
        // The same rule covers both modes. It takes effect now only when a parent panel is
        // attached, otherwise at the next callback.
        this.itemConfig.setVisibilityRules(ruleForAll, ruleForAll);
        if (this.itemConfig.controlPanel != null) {
            setVisibilityForStatus(this.itemConfig.controlPanel.getPanelStatus(), this.itemConfig.controlPanel.isFullscreen());
        }
    }

    public void setPanelItemVisibility(String ruleForNormal, String ruleForFullscreen) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{ruleForNormal, ruleForFullscreen}, this, changeQuickRedirect2, false, "7041c6710704293d970deca9d3ae206e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{ruleForNormal, ruleForFullscreen}, this, changeQuickRedirect2, false, "7041c6710704293d970deca9d3ae206e");
            return;
        }
        // Applies the two rules and, with a parent attached, reapplies them at once. This uses the
        // panel's current status and isFullscreen rather than the media player control's flag.
        this.itemConfig.setVisibilityRules(ruleForNormal, ruleForFullscreen);
        if (this.itemConfig.controlPanel != null) {
            setVisibilityForStatus(this.itemConfig.controlPanel.getPanelStatus(), this.itemConfig.controlPanel.isFullscreen());
        }
    }

    @Override // com.dianping.videoview.widget.video.ui.panelitem.PanelItem
    public void setControlPanelParent(SimpleControlPanel controlContainer) {
        // Stores the parent whose status and fullscreen state drive visibility;
        // onFullscreenChanged needs it set.
        this.itemConfig.controlPanel = controlContainer;
    }
}
