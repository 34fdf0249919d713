/*
 * Toggle button that tracks and drives the player's fullscreen mode, with status 1 meaning
 * fullscreen and 0 meaning normal. When the panel reports a fullscreen change, onFullscreenChanged
 * copies the panel's actual state into the status and notifies through the superclass only. When
 * notifyStatusChanged is called on this item, it pushes the status to the media player control and
 * asks the panel to refresh its fullscreen state. Both paths read the panel from the inherited
 * state and skip their extra work while it is null.
 */
package com.dianping.imagemanager.video.ui.panelitem;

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
        // When PatchProxy reports a redirect for this method, the call is dispatched there; the
        // methods below return right after such a dispatch.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7f39eb6fbe57e18a77dfb3ca28ee8255", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7f39eb6fbe57e18a77dfb3ca28ee8255");
        }
    }

    public FullscreenItem(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "efcaa05aebbff41b28d9b2590b721134", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "efcaa05aebbff41b28d9b2590b721134");
        }
    }

    public FullscreenItem(Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Object[] objArr = {context, attributeSet, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "33393b2a2fe7851b12be39ab311d283b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "33393b2a2fe7851b12be39ab311d283b");
        }
    }

    @Override
    public int getType() {
        // A type of -1 in state means none was configured, so 220 is reported instead.
        if (this.state.type == -1) {
            return 220;
        }
        return this.state.type;
    }

    @Override
    public void onFullscreenChanged(boolean z) {
        Object[] objArr = {new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "51f0072d3824d4a5a6b34a68dcd58232", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "51f0072d3824d4a5a6b34a68dcd58232");
            return;
        }
        super.onFullscreenChanged(z);
        // Calls super.notifyStatusChanged rather than this class's override, so mirroring the
        // panel's state does not write it back to the media player control or re-run
        // updateFullscreenState.
        if (this.state.controlPanel != null) {
            setCurrentStatus(this.state.controlPanel.isFullscreen() ? 1 : 0);
            super.notifyStatusChanged(this.status);
        }
    }

    @Override
    public void notifyStatusChanged(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "986e4c93b7229d5e7ae78028247b7cdf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "986e4c93b7229d5e7ae78028247b7cdf");
            return;
        }
        super.notifyStatusChanged(i);
        // Any status other than 1 turns fullscreen off; for example, 0 and 2 both pass false. The
        // control and panel are updated only when both are present, otherwise only the superclass
        // notification happens.
        if (this.state.controlPanel != null && this.state.controlPanel.getMediaPlayerControl() != null) {
            this.state.controlPanel.getMediaPlayerControl().setFullscreenEnabled(i == 1);
            this.state.controlPanel.updateFullscreenState();
        }
    }
}
