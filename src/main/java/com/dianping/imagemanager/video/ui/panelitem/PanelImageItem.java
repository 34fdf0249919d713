/*
 * Image view that serves as a control panel item whose visibility depends on the panel's state and
 * on fullscreen mode. The constructor reads the item type from XML, then lets ItemState load
 * further attributes into two boolean tables indexed by panel state, one for normal mode and one
 * for fullscreen. Panel state callbacks, fullscreen callbacks and the visibility setters all end
 * in applyVisibility, which looks up the right table and shows or removes the view.
 * setControlPanelParent must be called before onFullscreenChanged, which reads the panel without a
 * null check, and the setters apply their new flags only once a panel is set.
 */
package com.dianping.imagemanager.video.ui.panelitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dianping.imagemanager.video.ui.SimpleControlPanel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class PanelImageItem extends ImageView implements PanelItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected ItemState config;

    public PanelImageItem(Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Object[] objArr = {context, attributeSet, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "70772aa5ca90315a8f758778c31780fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "70772aa5ca90315a8f758778c31780fa");
            return;
        }
        this.config = new ItemState();
        // Index 0 of the result is panelItemType, the first entry in the requested list, with -1
        // as the default when the attribute is absent. recycle releases the TypedArray before
        // ItemState reads the attribute set itself.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, new int[]{R.attr.panelItemType, R.attr.panelItemVisibility, R.attr.panelItemVisibilityFullscreen});
        this.config.type = obtainStyledAttributes.getInt(0, -1);
        obtainStyledAttributes.recycle();
        this.config.loadAttributes(context, attributeSet);
    }

    public PanelImageItem(Context context) {
        this(context, null, 0);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bf0d970e1b3837a6a02677f9b2781a15", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bf0d970e1b3837a6a02677f9b2781a15");
        }
    }

    public PanelImageItem(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a35ffb955f353629eacf638d4988fd74", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a35ffb955f353629eacf638d4988fd74");
        }
    }

    @Override
    public int getType() {
        // -1 means no type was configured, so the base item reports 100.
        if (this.config.type == -1) {
            return 100;
        }
        return this.config.type;
    }

    @Override
    public void onPanelStatusChanged(SimpleControlPanel.PanelState panelState, SimpleControlPanel.PanelState panelState2) {
        Object[] objArr = {panelState, panelState2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "400ab89d0527ec44ef9a5855b1f52bf6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "400ab89d0527ec44ef9a5855b1f52bf6");
        } else {
            // Fullscreen is read from the media player control and treated as false when either
            // the panel or its control is missing; the first state argument selects the table
            // entry.
            applyVisibility(panelState, this.config.controlPanel != null && this.config.controlPanel.getMediaPlayerControl() != null ? this.config.controlPanel.getMediaPlayerControl().isFullscreen() : false);
        }
    }

    @Override
    public void onFullscreenChanged(boolean z) {
        Object[] objArr = {new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fcd01781c205f5a767e9fae82de34d15", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fcd01781c205f5a767e9fae82de34d15");
        } else {
            // Pairs the panel's current status with the new fullscreen flag; config.controlPanel
            // must already be set here.
            applyVisibility(this.config.controlPanel.getPanelStatus(), z);
        }
    }

    public void setPanelItemVisibility(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7c7da9ccfe6959ebafce7940d52e2bc6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7c7da9ccfe6959ebafce7940d52e2bc6");
            return;
        }
        // One string is used for both normal and fullscreen mode.
        this.config.setVisibilityStrings(str, str);
        // Without a panel the flags are only stored, and they take effect on the next panel or
        // fullscreen callback.
        if (this.config.controlPanel != null) {
            applyVisibility(this.config.controlPanel.getPanelStatus(), this.config.controlPanel.isFullscreen());
        }
    }

    public void setPanelItemVisibility(String str, String str2) {
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "31a19849d48acb9d55b08efd52c7217c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "31a19849d48acb9d55b08efd52c7217c");
            return;
        }
        this.config.setVisibilityStrings(str, str2);
        if (this.config.controlPanel != null) {
            applyVisibility(this.config.controlPanel.getPanelStatus(), this.config.controlPanel.isFullscreen());
        }
    }

    public void applyVisibility(SimpleControlPanel.PanelState panelState, boolean z) {
        Object[] objArr = {panelState, new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6dd92c71b06de12c5e274c82cb856875", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6dd92c71b06de12c5e274c82cb856875");
            return;
        }
        // Picks fullscreenFlags in fullscreen and visibleFlags otherwise, indexed by the panel
        // state's ordinal; true gives VISIBLE (0) and false gives GONE (8). Example: a state with
        // ordinal 2 and visibleFlags[2] false hides the item outside fullscreen. Both arrays need
        // an entry for every PanelState value.
        setVisibility(!(z ? this.config.fullscreenFlags : this.config.visibleFlags)[panelState.ordinal()] ? 8 : 0);
    }

    @Override
    public void setControlPanelParent(SimpleControlPanel simpleControlPanel) {
        // Only stores the reference; visibility is not recomputed until the next callback or
        // setter call.
        this.config.controlPanel = simpleControlPanel;
    }
}
