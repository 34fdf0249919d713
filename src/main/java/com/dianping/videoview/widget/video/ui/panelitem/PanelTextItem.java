/*
 * A TextView used as a control-panel item that shows or hides itself from per-status visibility
 * tables, picking the fullscreen or normal table by the player's mode. The constructor reads an
 * optional panelItemType into a PanelItemConfig helper, with -1 meaning unset, and lets the helper
 * load the visibility attributes. getType maps the unset value to 400. The parent panel reference
 * set through setControlPanelParent is read by the fullscreen and rule-setting paths to get the
 * current status. Each method hands off to PatchProxy.accessDispatch instead of running its body
 * whenever PatchProxy.isSupport reports a redirect.
 */
package com.dianping.videoview.widget.video.ui.panelitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dianping.videoview.widget.video.ui.SimpleControlPanel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class PanelTextItem extends TextView implements PanelItem {
    /**
     * Shared by all instances; checked by PatchProxy.isSupport at the top of each method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the item type, both visibility tables and the parent panel; created in the
     * three-argument constructor.
     */
    protected PanelItemConfig helper;

    public PanelTextItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Object[] objArr = {context, attrs, new Integer(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect = PanelTextItem.changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1299c8fa6467051643b3ed9694ccb510", 4611686018427387904L)) {
            // Unlike the other items, the helper here is built with no type argument; the type is
            // set from the attribute just below.
            this.helper = new PanelItemConfig();
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    new int[]{R.attr.panelItemType, R.attr.panelItemVisibility, R.attr.panelItemVisibilityFullscreen});
            // Index 0 is panelItemType; the value is -1 when the attribute is missing, and getType
            // treats -1 as unset.
            this.helper.type = typedArray.getInt(0, -1);
            typedArray.recycle();
            this.helper.loadAttributes(context, attrs);
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1299c8fa6467051643b3ed9694ccb510");
    }

    public PanelTextItem(Context context) {
        // Delegates with null attrs, so no type is read and getType reports 400.
        this(context, null, 0);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = PanelTextItem.changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "28a1b458145e6f391db43090703037c8", 4611686018427387904L)) {
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "28a1b458145e6f391db43090703037c8");
        }
    }

    public PanelTextItem(Context context, @Nullable AttributeSet attrs) {
        // Delegates with a default style of 0; the helper is ready once this body runs.
        this(context, attrs, 0);
        Object[] objArr = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect = PanelTextItem.changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7104f7c9e270ce3a5ab4c77aa6432027", 4611686018427387904L)) {
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7104f7c9e270ce3a5ab4c77aa6432027");
        }
    }

    @Override // com.dianping.videoview.widget.video.ui.panelitem.PanelItem
    public int getType() {
        PanelItemConfig panelItemConfig = this.helper;
        // -1 means no type was given, so the item reports 400; any other attribute value is
        // returned as is. For example, a layout without panelItemType yields 400.
        return panelItemConfig.type == -1 ? 400 : panelItemConfig.type;
    }

    @Override // com.dianping.videoview.widget.video.ui.panelitem.PanelItem
    public void onStatusChanged(SimpleControlPanel.PanelStatus status, SimpleControlPanel.PanelStatus previousStatus) {
        boolean percentFull;
        Object[] objArr = {status, previousStatus};
        ChangeQuickRedirect changeQuickRedirect = PanelTextItem.changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "eda5c9a40598664d31391fa39dd44a10", 4611686018427387904L)) {
            PanelItemConfig panelItemConfig = this.helper;
            // Fullscreen is taken from the player control and counts as off while the parent panel
            // or its player control is missing.
            if (panelItemConfig.controlPanel != null && panelItemConfig.controlPanel.getMediaPlayerControl() != null) {
                percentFull = this.helper.controlPanel.getMediaPlayerControl().isFullscreen();
            } else {
                percentFull = false;
            }
            updateVisibility(status, percentFull);
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "eda5c9a40598664d31391fa39dd44a10");
    }

    @Override // com.dianping.videoview.widget.video.ui.panelitem.PanelItem
    public void onFullscreenChanged(boolean fullscreen) {
        Object[] objArr = {new Byte(fullscreen ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect = PanelTextItem.changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "05781adad9ff7aaa120002b86df1c5e9", 4611686018427387904L)) {
            // Reads the current status from the parent panel, so a parent must be set before this
            // callback arrives.
            updateVisibility(this.helper.controlPanel.getPanelStatus(), fullscreen);
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "05781adad9ff7aaa120002b86df1c5e9");
    }

    public void updateVisibility(SimpleControlPanel.PanelStatus status, boolean leanbackMode) {
        boolean[] zArr;
        Object[] objArr = {status, new Byte(leanbackMode ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect = PanelTextItem.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4a6e5843cd45b3f7801a2787a577f3a4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4a6e5843cd45b3f7801a2787a577f3a4");
            return;
        }
        if (leanbackMode) {
            zArr = this.helper.visibilityFullscreen;
        } else {
            zArr = this.helper.visibilityNormal;
        }
        // The status ordinal indexes the selected table, which must have an entry for every
        // PanelStatus constant; true shows the text (VISIBLE, 0) and false removes it from layout
        // (GONE, 8).
        setVisibility(zArr[status.ordinal()] ? 0 : 8);
    }

    public void setPanelItemVisibility(String visibility) {
        Object[] objArr = {visibility};
        ChangeQuickRedirect changeQuickRedirect = PanelTextItem.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8312b5fbf6f421ae5de149bc77a15b97", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8312b5fbf6f421ae5de149bc77a15b97");
            return;
        }
        // One string drives both the normal and the fullscreen tables.
        this.helper.setVisibilityRules(visibility, visibility);
        // Without a parent panel the new rules wait for the next status or fullscreen callback.
        if (this.helper.controlPanel != null) {
            updateVisibility(this.helper.controlPanel.getPanelStatus(), this.helper.controlPanel.isFullscreen());
        }
    }

    public void setPanelItemVisibility(String rules, String fullscreenRules) {
        Object[] objArr = {rules, fullscreenRules};
        ChangeQuickRedirect changeQuickRedirect = PanelTextItem.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f398734e994275b8551a37d29e060d5b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f398734e994275b8551a37d29e060d5b");
            return;
        }
        // Normal and fullscreen rules are stored separately; they are reapplied immediately only
        // when a parent panel is attached.
        this.helper.setVisibilityRules(rules, fullscreenRules);
        if (this.helper.controlPanel != null) {
            updateVisibility(this.helper.controlPanel.getPanelStatus(), this.helper.controlPanel.isFullscreen());
        }
    }

    @Override // com.dianping.videoview.widget.video.ui.panelitem.PanelItem
    public void setControlPanelParent(SimpleControlPanel parent) {
        // Later status, fullscreen and rule-setting calls read the panel status and fullscreen
        // mode through this reference.
        this.helper.controlPanel = parent;
    }
}
