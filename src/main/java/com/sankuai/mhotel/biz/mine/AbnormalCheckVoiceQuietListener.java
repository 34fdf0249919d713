/*
 * Carries clicks on the quiet-mode entry into AbnormalCheckActivity.onVoiceQuietClick. Each click
 * is first checked against PatchProxy, and only when no replacement applies does the activity
 * method run.
 */
package com.sankuai.mhotel.biz.mine;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Holds a strong reference to AbnormalCheckActivity while the view keeps this listener. Each click
 * goes to onVoiceQuietClick.
 */
public final class AbnormalCheckVoiceQuietListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * Bound at construction and never changed, so this listener always reports to the activity
     * that created it.
     */
    private final AbnormalCheckActivity activity;
    
    public AbnormalCheckVoiceQuietListener(final AbnormalCheckActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View view) {
        final Object[] array = {view};
        final ChangeQuickRedirect changeQuickRedirect = AbnormalCheckVoiceQuietListener.changeQuickRedirect;
        // The early return after accessDispatch keeps a replaced onClick from also calling
        // onVoiceQuietClick. The same array object feeds both PatchProxy calls.
        if (PatchProxy.isSupport(array, this, changeQuickRedirect, false, "7e1e7aac09e124d9db1a638b76292c64", 4611686018427387904L)) {
            PatchProxy.accessDispatch(array, this, changeQuickRedirect, false, "7e1e7aac09e124d9db1a638b76292c64");
            return;
        }
        this.activity.onVoiceQuietClick(view);
    }
}
