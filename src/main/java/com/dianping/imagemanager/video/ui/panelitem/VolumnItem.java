/*
 * A toggle button that mutes or unmutes the parent panel's media player. Status 0 mutes and status
 * 1 unmutes, and the default type is 230. The constructors only delegate, so image, status and
 * visibility setup follow ToggleImageItem.
 */
package com.dianping.imagemanager.video.ui.panelitem;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VolumnItem extends ToggleImageItem {

    public static ChangeQuickRedirect changeQuickRedirect;

    public VolumnItem(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "08c6654411c5fd381bab6e85113f9683", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "08c6654411c5fd381bab6e85113f9683");
            return;
        }
    }

    public VolumnItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "d1a60b6e7f2873a9121ecaa5488b5d23", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "d1a60b6e7f2873a9121ecaa5488b5d23");
            return;
        }
    }

    public VolumnItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "57c7df961401f65d7d03fa5ea05ca95f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "57c7df961401f65d7d03fa5ea05ca95f");
            return;
        }
    }



    @Override
    public int getType() {
        // Falls back to 230 when no type attribute was given.
        return state.type == -1 ? 230 : state.type;
    }

    @Override
    public void notifyStatusChanged(int newStatus) {
        if (PatchProxy.isSupport(new Object[]{new Integer(newStatus)}, this, changeQuickRedirect, false, "2f9a8afb43cc7669fb049a2bc2742787", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(newStatus)}, this, changeQuickRedirect, false, "2f9a8afb43cc7669fb049a2bc2742787");
            return;
        }
        // The listener hears about the change first, and only then is the player updated.
        super.notifyStatusChanged(newStatus);
        if (state.controlPanel != null && state.controlPanel.getMediaPlayerControl() != null) {
            // Status 0 turns mute on and 1 turns it off; with no parent or no player only the
            // listener is notified.
            state.controlPanel.getMediaPlayerControl().setMute(newStatus == 0, true);
            // Called after setMute so that the panel sees the updated mute state.
            state.controlPanel.onMuteChanged();
        }
    }
}
