/*
 * Bridges a view's click to ScanQRCodeFragment.dismissDialog, forwarding the clicked view. Before
 * that, PatchProxy is asked whether a replacement for this onClick should run instead.
 */
package com.sankuai.mhotel.biz.mine;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * The field is named activity but holds a ScanQRCodeFragment. Every click goes to its dismissDialog.
 */
public final class ScanQRCodeClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * Set only by the constructor. No null check is done, so a null fragment would fail at the
     * first click.
     */
    private final ScanQRCodeFragment activity;
    
    public ScanQRCodeClickListener(final ScanQRCodeFragment activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View view) {
        final Object[] array = {view};
        final ChangeQuickRedirect changeQuickRedirect = ScanQRCodeClickListener.changeQuickRedirect;
        // When isSupport returns true, accessDispatch gets the array with the view, and the early
        // return skips dismissDialog.
        if (PatchProxy.isSupport(array, this, changeQuickRedirect, false, "936b857e267cba14d71d2c23e41ccc39", 4611686018427387904L)) {
            PatchProxy.accessDispatch(array, this, changeQuickRedirect, false, "936b857e267cba14d71d2c23e41ccc39");
            return;
        }
        this.activity.dismissDialog(view);
    }
}
