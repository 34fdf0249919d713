/*
 * A toggle image item that also drives playback: when its toggle status changes, it starts the
 * player for status 1 and pauses it for any other status. It extends ToggleImageItem and reads the
 * inherited config for its type and parent panel, defaulting the type to 210 when unset. A light
 * flag is passed to the player's start call; it comes from the lightFlagWhenPlay attribute or
 * setDefaultLightFlag and defaults to 2. Each method forwards to PatchProxy.accessDispatch instead
 * of running its body when PatchProxy.isSupport reports a redirect.
 */
package com.dianping.videoview.widget.video.ui.panelitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class PlayControlItem extends ToggleImageItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Second argument to the player's start call; 2 unless the layout or setDefaultLightFlag
     * supplies another value.
     */
    private int defaultLightFlag;

    public PlayControlItem(Context context, @Nullable AttributeSet attrs) {
        // This calls the superclass directly rather than the three-argument constructor, so
        // it reads lightFlagWhenPlay itself. The flag falls back to 2 when it is absent.
        super(context, attrs, 0);
        Object[] objArr = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect = PlayControlItem.changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "77bc193624a8004bdb6ad41bd4bf4874", 4611686018427387904L)) {
            this.defaultLightFlag = 2;
            TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{R.attr.lightFlagWhenPlay});
            this.defaultLightFlag = typedArray.getInt(0, 2);
            typedArray.recycle();
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "77bc193624a8004bdb6ad41bd4bf4874");
    }

    public PlayControlItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Object[] objArr = {context, attrs, new Integer(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect = PlayControlItem.changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ecee5586b725921dfca83513a4203dc2", 4611686018427387904L)) {
            this.defaultLightFlag = 2;
            // Read the same way as in the two-argument constructor; with null attrs the value
            // stays 2.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{R.attr.lightFlagWhenPlay});
            this.defaultLightFlag = typedArray.getInt(0, 2);
            typedArray.recycle();
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ecee5586b725921dfca83513a4203dc2");
    }

    public PlayControlItem(Context context) {
        // Passes null attrs, so the light flag is 2.
        this(context, null, 0);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = PlayControlItem.changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e5464952390e8abe9766186c886e0a82", 4611686018427387904L)) {
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e5464952390e8abe9766186c886e0a82");
        }
    }

    @Override // com.dianping.videoview.widget.video.ui.panelitem.ToggleImageItem, com.dianping.videoview.widget.video.ui.panelitem.PanelItem
    public int getType() {
        PanelItemConfig panelItemConfig = this.config;
        // -1 in the inherited config means unset, which gives type 210.
        return panelItemConfig.type == -1 ? 210 : panelItemConfig.type;
    }

    @Override // com.dianping.videoview.widget.video.ui.panelitem.ToggleImageItem
    public void notifyStatusChanged(int status) {
        Object[] objArr = {new Integer(status)};
        ChangeQuickRedirect changeQuickRedirect = PlayControlItem.changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a7a422e409dbec7a15b72f20574a29b3", 4611686018427387904L)) {
            // The inherited toggle handling runs before playback is touched.
            super.notifyStatusChanged(status);
            // Playback is driven only once a parent panel with a player control is attached;
            // otherwise only the toggle state changes.
            if (this.config.controlPanel != null && this.config.controlPanel.getMediaPlayerControl() != null) {
                // Status 1 starts playback with the current light flag, and every other status,
                // including 0, pauses; both calls pass true as their first argument.
                if (status == 1) {
                    this.config.controlPanel.getMediaPlayerControl().start(true, this.defaultLightFlag);
                } else {
                    this.config.controlPanel.getMediaPlayerControl().pause(true);
                }
            }
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a7a422e409dbec7a15b72f20574a29b3");
        }
    }

    public void setDefaultLightFlag(int flag) {
        // Takes effect on the next start triggered by notifyStatusChanged.
        this.defaultLightFlag = flag;
    }
}
