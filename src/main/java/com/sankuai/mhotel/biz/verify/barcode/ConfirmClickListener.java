package com.sankuai.mhotel.biz.verify.barcode;

import android.view.View;

/**
 * Cancel button of the confirm dialog: hands the click to the fragment, which resumes scanning.
 */
public final class ConfirmClickListener implements View.OnClickListener {

    private final ScanBarcodeFragment fragment;

    public ConfirmClickListener(ScanBarcodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onConfirmCancelClick(v);
    }
}
