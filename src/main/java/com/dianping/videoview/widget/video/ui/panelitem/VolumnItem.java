/*
 * Toggle item that drives mute: status 0 mutes and 1 unmutes the panel's player control on each
 * status notification, after which the panel's l method is called.
 */
package com.dianping.videoview.widget.video.ui.panelitem;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

public class VolumnItem extends ToggleImageItem {
    public VolumnItem(Context context) {
        super(context);
    }

    public VolumnItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VolumnItem(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getType() {
        // Unset type -1 falls back to 230.
        if(config.type == -1)
            return 230;
        return config.type;
    }

    @Override
    public void notifyStatusChanged(int nextStatus) {
        // The listener is told first, before the player is muted or unmuted.
        super.notifyStatusChanged(nextStatus);
        if(config.controlPanel != null && config.controlPanel.getMediaPlayerControl() != null) {
            config.controlPanel.getMediaPlayerControl().setMute(nextStatus == 0, true);
            config.controlPanel.l();
        }
    }
}
