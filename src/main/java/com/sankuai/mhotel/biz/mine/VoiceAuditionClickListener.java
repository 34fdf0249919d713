/*
 * Sends clicks to VoiceAuditionActivity.onSubmitClick with the clicked view. Each click is first
 * checked against PatchProxy, and only when no replacement exists does the activity method run.
 */
package com.sankuai.mhotel.biz.mine;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Holds a strong reference to the activity while the view keeps this listener. Each click goes to
 * onSubmitClick.
 */
public final class VoiceAuditionClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * Final and set by the constructor. A null is not rejected here and would fail only when
     * onSubmitClick is called.
     */
    private final VoiceAuditionActivity activity;
    
    public VoiceAuditionClickListener(final VoiceAuditionActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View view) {
        final Object[] array = {view};
        final ChangeQuickRedirect changeQuickRedirect = VoiceAuditionClickListener.changeQuickRedirect;
        // The argument array is the same for both PatchProxy calls. Returning after accessDispatch
        // keeps onSubmitClick from running twice for one click.
        if (PatchProxy.isSupport(array, this, changeQuickRedirect, false, "9123dbf2b79d3f32c06a515a972f773e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(array, this, changeQuickRedirect, false, "9123dbf2b79d3f32c06a515a972f773e");
            return;
        }
        this.activity.onSubmitClick(view);
    }
}
