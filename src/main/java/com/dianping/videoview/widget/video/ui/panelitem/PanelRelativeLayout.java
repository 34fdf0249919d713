/*
 * A RelativeLayout that acts as a control-panel item, showing or hiding itself as the parent
 * panel's status and fullscreen mode change. Its rules live in a PanelItemConfig helper. The
 * constructor fills the helper from XML attributes, and setPanelItemVisibility can replace the
 * rules later. setControlPanelParent stores the parent panel reference in the same helper. Status
 * and fullscreen callbacks both end in updateVisibility, which looks up a per-status flag in
 * either the normal or the fullscreen table. Each method first asks PatchProxy.isSupport whether a
 * redirect applies; if so, it forwards its arguments to accessDispatch instead of running its own
 * body.
 */
package com.dianping.videoview.widget.video.ui.panelitem;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.dianping.videoview.widget.video.ui.SimpleControlPanel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PanelRelativeLayout extends RelativeLayout implements PanelItem {
    /**
     * Shared by all instances; each method passes it to PatchProxy.isSupport to decide whether to
     * run its own body or forward through accessDispatch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the item type, the normal and fullscreen visibility tables and the parent panel
     * reference; created once per view in the three-argument constructor and read by every
     * visibility method.
     */
    protected PanelItemConfig helper;

    public PanelRelativeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Object[] objArr = {context, attrs, new Integer(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect = PanelRelativeLayout.changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8cc8da081025dfb37effab398e067ff6", 4611686018427387904L)) {
            // The helper is built with type 2000 before loadAttributes reads the layout attributes
            // into it; the shorter constructors pass null attrs, and that null still reaches here.
            this.helper = new PanelItemConfig(2000);
            this.helper.loadAttributes(context, attrs);
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8cc8da081025dfb37effab398e067ff6");
    }

    public PanelRelativeLayout(Context context) {
        // Delegates to the three-argument constructor, so the helper is already set up before this
        // body runs; the body adds nothing beyond the patch check.
        this(context, null, 0);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = PanelRelativeLayout.changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b4c060d132710a93d360bd9a3c1b9a02", 4611686018427387904L)) {
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b4c060d132710a93d360bd9a3c1b9a02");
        }
    }

    public PanelRelativeLayout(Context context, @Nullable AttributeSet attrs) {
        // Same delegation as the one-argument form, with a default style of 0.
        this(context, attrs, 0);
        Object[] objArr = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect = PanelRelativeLayout.changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b75a2f3ab7d854cd0985674ff1bd47a6", 4611686018427387904L)) {
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b75a2f3ab7d854cd0985674ff1bd47a6");
        }
    }

    @Override // com.dianping.videoview.widget.video.ui.panelitem.PanelItem
    public void onStatusChanged(SimpleControlPanel.PanelStatus status, SimpleControlPanel.PanelStatus previousStatus) {
        boolean percentFull;
        Object[] objArr = {status, previousStatus};
        ChangeQuickRedirect changeQuickRedirect = PanelRelativeLayout.changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b66b4e744f6d96c92612091fe059fa43", 4611686018427387904L)) {
            PanelItemConfig panelItemConfig = this.helper;
            // Fullscreen is read from the media player control rather than from the panel. It
            // counts as off when either the parent panel or its player control is not yet
            // attached, so an early status callback uses the normal table.
            if (panelItemConfig.controlPanel != null && panelItemConfig.controlPanel.getMediaPlayerControl() != null) {
                percentFull = this.helper.controlPanel.getMediaPlayerControl().isFullscreen();
            } else {
                percentFull = false;
            }
            updateVisibility(status, percentFull);
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b66b4e744f6d96c92612091fe059fa43");
    }

    @Override // com.dianping.videoview.widget.video.ui.panelitem.PanelItem
    public void onFullscreenChanged(boolean fullscreen) {
        Object[] objArr = {new Byte(fullscreen ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect = PanelRelativeLayout.changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "acb077dd0cde609205f107c3f8370705", 4611686018427387904L)) {
            // The current status is read from the parent panel, so setControlPanelParent must have
            // been called before fullscreen changes are delivered.
            updateVisibility(this.helper.controlPanel.getPanelStatus(), fullscreen);
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "acb077dd0cde609205f107c3f8370705");
    }

    public void updateVisibility(SimpleControlPanel.PanelStatus status, boolean leanbackMode) {
        boolean[] zArr;
        Object[] objArr = {status, new Byte(leanbackMode ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect = PanelRelativeLayout.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b4127662e0b9cd6fe84058a853a216c7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b4127662e0b9cd6fe84058a853a216c7");
            return;
        }
        // leanbackMode selects the table: true uses the fullscreen rules, false the normal ones.
        if (leanbackMode) {
            zArr = this.helper.visibilityFullscreen;
        } else {
            zArr = this.helper.visibilityNormal;
        }
        // The status ordinal indexes the chosen table, so the table needs an entry for every
        // PanelStatus constant. True gives VISIBLE (0) and false gives GONE (8); for example, a
        // status with ordinal 2 and a false entry at index 2 hides the view.
        setVisibility(zArr[status.ordinal()] ? 0 : 8);
    }

    public void setPanelItemVisibility(String visibility) {
        Object[] objArr = {visibility};
        ChangeQuickRedirect changeQuickRedirect = PanelRelativeLayout.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "22b6993085971752499361dd0ffc569b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "22b6993085971752499361dd0ffc569b");
            return;
        }
        // One rule string feeds both the normal and the fullscreen tables.
        this.helper.setVisibilityRules(visibility, visibility);
        // The rules are reapplied at once only when a parent panel is attached; otherwise they
        // take effect on the next status or fullscreen callback.
        if (this.helper.controlPanel != null) {
            updateVisibility(this.helper.controlPanel.getPanelStatus(), this.helper.controlPanel.isFullscreen());
        }
    }

    public void setPanelItemVisibility(String rules, String fullscreenRules) {
        Object[] objArr = {rules, fullscreenRules};
        ChangeQuickRedirect changeQuickRedirect = PanelRelativeLayout.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "55652d09ec4fcf54dfb8dccdf99fb87a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "55652d09ec4fcf54dfb8dccdf99fb87a");
            return;
        }
        // Normal and fullscreen rules are stored separately, then reapplied under the same
        // condition as the single-argument form.
        this.helper.setVisibilityRules(rules, fullscreenRules);
        if (this.helper.controlPanel != null) {
            updateVisibility(this.helper.controlPanel.getPanelStatus(), this.helper.controlPanel.isFullscreen());
        }
    }

    @Override // com.dianping.videoview.widget.video.ui.panelitem.PanelItem
    public void setControlPanelParent(SimpleControlPanel parent) {
        // This reference is what the status, fullscreen and rule-setting methods read to learn the
        // current panel status and fullscreen mode.
        this.helper.controlPanel = parent;
    }

    @Override // com.dianping.videoview.widget.video.ui.panelitem.PanelItem
    public int getType() {
        // Returns the constant 2000 whatever helper.type holds, so a type stored in the helper
        // does not change what this item reports.
        return 2000;
    }
}
