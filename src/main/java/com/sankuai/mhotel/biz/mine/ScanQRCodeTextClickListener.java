/*
 * Pairs a ScanQRCodeFragment with a fixed string and turns each click into a confirmOpenUrl call
 * carrying that string and the clicked view, after a PatchProxy check.
 */
package com.sankuai.mhotel.biz.mine;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Binds one string at construction and hands that same string to confirmOpenUrl on every click. A null
 * is stored as given.
 */
public final class ScanQRCodeTextClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final ScanQRCodeFragment activity;
    /**
     * Final, so the string cannot change after construction. Separate strings need separate
     * listener instances.
     */
    private final String value;
    
    public ScanQRCodeTextClickListener(final ScanQRCodeFragment activity, final String value) {
        this.activity = activity;
        this.value = value;
    }
    
    @Override
    public void onClick(final View view) {
        // Only the view goes into array. A replacement therefore gets the bound string through
        // this instance, not through the arguments.
        final Object[] array = {view};
        final ChangeQuickRedirect changeQuickRedirect = ScanQRCodeTextClickListener.changeQuickRedirect;
        if (PatchProxy.isSupport(array, this, changeQuickRedirect, false, "2212b0a9fc1959fbd4654bf305ab7b7f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(array, this, changeQuickRedirect, false, "2212b0a9fc1959fbd4654bf305ab7b7f");
            return;
        }
        // The string comes first and the view second. Both fields are set at construction, so
        // nothing outside this object can change them.
        this.activity.confirmOpenUrl(this.value, view);
    }
}
