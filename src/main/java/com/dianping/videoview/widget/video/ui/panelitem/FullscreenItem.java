/*
 * A toggle image item that mirrors the control panel's fullscreen state and also drives it. When
 * the panel reports a fullscreen change, the item copies the panel's current state into its status
 * as 1 (fullscreen) or 0. When its own status changes, it passes that status on to the media
 * player control as the fullscreen switch, then refreshes the panel if the panel asks for it. Both
 * paths need a control panel in config and do nothing extra without one.
 */
package com.dianping.videoview.widget.video.ui.panelitem;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FullscreenItem extends ToggleImageItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    public FullscreenItem(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Each method here starts with the same guard. When PatchProxy.isSupport reports a
        // registered patch, the arguments go to PatchProxy.accessDispatch. This constructor has
        // nothing else to run either way.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "486f5f73455700103af1f8157254a79e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "486f5f73455700103af1f8157254a79e");
        }
    }

    public FullscreenItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Object[] objArr = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d1a29b0128198d96084c0642d439ad13", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d1a29b0128198d96084c0642d439ad13");
        }
    }

    public FullscreenItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Object[] objArr = {context, attrs, Integer.valueOf(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "637b4e8ef52dccb7cf624b9bb320f966", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "637b4e8ef52dccb7cf624b9bb320f966");
        }
    }

    @Override
    public int getType() {
        // A type of -1 means none was configured, so the item reports 220 instead.
        return this.config.type == -1 ? 220 : this.config.type;
    }

    @Override
    public void onFullscreenChanged(boolean fullscreen) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(fullscreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect2, false, "b292bb7a6c827ba7396da42d7f064519", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(fullscreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect2, false, "b292bb7a6c827ba7396da42d7f064519");
            return;
        }
        super.onFullscreenChanged(fullscreen);
        if (this.config.controlPanel != null) {
            // The status is read from the panel, not from the fullscreen argument, so it matches
            // the panel's own view even if the two differ.
            setCurrentStatus(this.config.controlPanel.isFullscreen() ? 1 : 0);
            // Calling the super version skips this class's override, so syncing the icon to the
            // panel does not call setFullscreenEnabled on the player control again.
            super.notifyStatusChanged(this.status);
        }
    }

    @Override
    public void notifyStatusChanged(int status) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(status)}, this, changeQuickRedirect2, false, "e2405c2dbc39c021ac7974d49c0413ef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(status)}, this, changeQuickRedirect2, false, "e2405c2dbc39c021ac7974d49c0413ef");
            return;
        }
        super.notifyStatusChanged(status);
        if (this.config.controlPanel == null || this.config.controlPanel.getMediaPlayerControl() == null) {
            return;
        }
        // Only status 1 turns fullscreen on; 0 or any other value turns it off.
        this.config.controlPanel.getMediaPlayerControl().setFullscreenEnabled(status == 1);
        if (this.config.controlPanel.needsRefresh()) {
            this.config.controlPanel.refresh();
        }
    }
}
