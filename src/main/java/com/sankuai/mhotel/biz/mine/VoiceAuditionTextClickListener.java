/*
 * Binds a VoiceAuditionActivity and one string at construction. Each click becomes a playVoice
 * call with that string and the clicked view, after PatchProxy gets the first chance to handle it.
 */
package com.sankuai.mhotel.biz.mine;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class VoiceAuditionTextClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    
    private final VoiceAuditionActivity activity;
    /**
     * Stored exactly as passed in, including null, and fixed for the listener's lifetime. Each
     * instance plays one bound value.
     */
    private final String value;
    
    public VoiceAuditionTextClickListener(final VoiceAuditionActivity activity, final String value) {
        this.activity = activity;
        this.value = value;
    }
    
    @Override
    public void onClick(final View view) {
        final Object[] array = {view};
        final ChangeQuickRedirect changeQuickRedirect = VoiceAuditionTextClickListener.changeQuickRedirect;
        // Only the view is placed in array. The bound string is not part of the arguments that
        // accessDispatch receives.
        if (PatchProxy.isSupport(array, this, changeQuickRedirect, false, "77e05b4a3f4136430324de02c116e944", 4611686018427387904L)) {
            PatchProxy.accessDispatch(array, this, changeQuickRedirect, false, "77e05b4a3f4136430324de02c116e944");
            return;
        }
        this.activity.playVoice(this.value, view);
    }
}
