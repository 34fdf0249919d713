/*
 * An image view that takes part in a control panel and shows or hides itself from per-status
 * visibility rules kept in a PanelItemConfig. The config's type comes from the panelItemType
 * layout attribute, and its rules come from loadAttributes or from setPanelItemVisibility. Once
 * setControlPanelParent has stored the panel, status changes, fullscreen changes and rule updates
 * all end in setVisibilityForStatus. That method picks the normal or fullscreen rule array,
 * indexes it by the status, and sets the view to VISIBLE or GONE.
 */
package com.dianping.videoview.widget.video.ui.panelitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.dianping.videoview.widget.video.ui.SimpleControlPanel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class PanelImageItem extends AppCompatImageView implements PanelItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the type, the normal and fullscreen visibility arrays and the parent panel. It is
     * created in the constructor and shared with subclasses.
     */
    protected PanelItemConfig itemConfig;

    public PanelImageItem(Context context) {
        this(context, null, 0);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "20076484d246d562b9ac31e5a180554e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "20076484d246d562b9ac31e5a180554e");
        }
    }

    public PanelImageItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        Object[] objArr = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cd5ceb42edba876b39c5f13bfd9cd6d8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cd5ceb42edba876b39c5f13bfd9cd6d8");
        }
    }

    public PanelImageItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Object[] objArr = {context, attrs, Integer.valueOf(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ad88f872025a8c3bcf2c8bd57903a956", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ad88f872025a8c3bcf2c8bd57903a956");
            return;
        }
        this.itemConfig = new PanelItemConfig();
        // Only the first attribute, panelItemType, is read here. Index 0 matches its place in the
        // array, and -1 marks it as unset.
        TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{R.attr.panelItemType, R.attr.panelItemVisibility, R.attr.panelItemVisibilityFullscreen});
        this.itemConfig.type = ta.getInt(0, -1);
        // The TypedArray is recycled straight after the read, as the platform requires.
        ta.recycle();
        this.itemConfig.loadAttributes(context, attrs);
    }

    @Override
    public int getType() {
        // Falls back to 100 when the layout gave no type.
        return this.itemConfig.type == -1 ? 100 : this.itemConfig.type;
    }

    @Override
    public void onPanelStatusChanged(SimpleControlPanel.PanelStatus prevStatus, SimpleControlPanel.PanelStatus newStatus) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{prevStatus, newStatus}, this, changeQuickRedirect2, false, "96f01b9b43951c17df94f11659875242", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{prevStatus, newStatus}, this, changeQuickRedirect2, false, "96f01b9b43951c17df94f11659875242");
        } else {
            // Visibility is looked up for the status passed as prevStatus. Fullscreen is taken
            // from the media player control and counts as false when the panel or its control is
            // not set.
            setVisibilityForStatus(prevStatus, this.itemConfig.controlPanel != null && this.itemConfig.controlPanel.getMediaPlayerControl() != null && this.itemConfig.controlPanel.getMediaPlayerControl().isFullscreen());
        }
    }

    @Override
    public void onFullscreenChanged(boolean fullscreen) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(fullscreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect2, false, "014abe500b22a994ebf1ca99fd277197", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(fullscreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect2, false, "014abe500b22a994ebf1ca99fd277197");
        } else {
            // Unlike the status callback, this uses controlPanel without a null check, so
            // setControlPanelParent must have been called before any fullscreen change reaches
            // this item.
            setVisibilityForStatus(this.itemConfig.controlPanel.getPanelStatus(), fullscreen);
        }
    }

    public void setPanelItemVisibility(String ruleForAll) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{ruleForAll}, this, changeQuickRedirect2, false, "29a861267ed2eedf63013f7167ea4883", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{ruleForAll}, this, changeQuickRedirect2, false, "29a861267ed2eedf63013f7167ea4883");
            return;
        }
        // One rule string is applied to both normal and fullscreen modes.
        this.itemConfig.setVisibilityRules(ruleForAll, ruleForAll);
        // With no parent yet, the new rules are stored and take effect at the next status or
        // fullscreen callback.
        if (this.itemConfig.controlPanel != null) {
            setVisibilityForStatus(this.itemConfig.controlPanel.getPanelStatus(), this.itemConfig.controlPanel.isFullscreen());
        }
    }

    public void setPanelItemVisibility(String ruleForNormal, String ruleForFullscreen) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{ruleForNormal, ruleForFullscreen}, this, changeQuickRedirect2, false, "8a1dac18fdf8feb06af8646d2ceaa0b0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{ruleForNormal, ruleForFullscreen}, this, changeQuickRedirect2, false, "8a1dac18fdf8feb06af8646d2ceaa0b0");
            return;
        }
        // Separate rules for each mode. They are reapplied at once only if a panel is attached,
        // using the panel's current status and fullscreen flag.
        this.itemConfig.setVisibilityRules(ruleForNormal, ruleForFullscreen);
        if (this.itemConfig.controlPanel != null) {
            setVisibilityForStatus(this.itemConfig.controlPanel.getPanelStatus(), this.itemConfig.controlPanel.isFullscreen());
        }
    }

    public void setVisibilityForStatus(SimpleControlPanel.PanelStatus status, boolean fullscreen) {
        boolean[] visibility;
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{status, Byte.valueOf(fullscreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect2, false, "5d12d222c9eddfaf619c69c8097ad788", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{status, Byte.valueOf(fullscreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect2, false, "5d12d222c9eddfaf619c69c8097ad788");
            return;
        }
        if (fullscreen) {
            // Example: in fullscreen with a status whose ordinal is 2, the item shows only if
            // visibilityFullscreen[2] is true.
            visibility = this.itemConfig.visibilityFullscreen;
        } else {
            visibility = this.itemConfig.visibilityNormal;
        }
        // Each array needs an entry for every PanelStatus ordinal; true gives VISIBLE (0), false
        // gives GONE (8).
        setVisibility(visibility[status.ordinal()] ? 0 : 8);
    }

    @Override // com.dianping.videoview.widget.video.ui.panelitem.PanelItem
    public void setControlPanelParent(SimpleControlPanel controlContainer) {
        // Must be set before onFullscreenChanged is called; the other paths check for null.
        this.itemConfig.controlPanel = controlContainer;
    }
}
