/*
 * Forwards clicks on the volume entry to AbnormalCheckActivity.onVoiceVolumeClick along with the
 * clicked view. A PatchProxy check runs first and can reroute the call to a replacement.
 */
package com.sankuai.mhotel.biz.mine;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Holds a strong reference to AbnormalCheckActivity while the view keeps this listener. Each click
 * goes to onVoiceVolumeClick.
 */
public final class AbnormalCheckVoiceVolumeListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * Set only by the constructor. No null check exists, so a null activity fails when
     * onVoiceVolumeClick is called.
     */
    private final AbnormalCheckActivity activity;
    
    public AbnormalCheckVoiceVolumeListener(final AbnormalCheckActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View view) {
        final Object[] array = {view};
        final ChangeQuickRedirect changeQuickRedirect = AbnormalCheckVoiceVolumeListener.changeQuickRedirect;
        // A true isSupport result sends the view, wrapped in array, to accessDispatch. The return
        // then skips the activity call, so each click is handled once.
        if (PatchProxy.isSupport(array, this, changeQuickRedirect, false, "2f57a1b183623d136de8048ed61fb7c3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(array, this, changeQuickRedirect, false, "2f57a1b183623d136de8048ed61fb7c3");
            return;
        }
        this.activity.onVoiceVolumeClick(view);
    }
}
