package com.sankuai.mhotel.biz.verify.barcode;

import android.view.View;

import com.sankuai.mhotel.egg.bean.verify.CouponVerifyResult;

/**
 * Verify button of the confirm dialog: goes on to the second request with the queried result.
 */
public final class ConfirmVerifyClickListener implements View.OnClickListener {

    private final ScanBarcodeFragment fragment;
    private final CouponVerifyResult result;

    public ConfirmVerifyClickListener(ScanBarcodeFragment fragment, CouponVerifyResult result) {
        this.fragment = fragment;
        this.result = result;
    }

    @Override
    public void onClick(View v) {
        fragment.onConfirmVerifyClick(result, v);
    }
}
