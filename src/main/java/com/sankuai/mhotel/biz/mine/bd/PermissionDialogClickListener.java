/*
 * Click listener for the permission-denied dialog's button that asks its BdListFragment to dismiss
 * the dialog.
 */
package com.sankuai.mhotel.biz.mine.bd;

import android.view.View;

public final class PermissionDialogClickListener implements View.OnClickListener {
    private final BdListFragment fragment;

    public PermissionDialogClickListener(BdListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onDialogDismiss(v);
    }
}
