/*
 * Shared handler for the download-error dialog's cancel button; each click goes to
 * ServiceInstaller.ignoreClick, which does nothing, so the dialog just closes.
 */
package com.meituan.android.cashier.base;

import android.content.DialogInterface;

public final class IgnoreClickListener implements DialogInterface.OnClickListener {
    /**
     * One instance serves every dialog because the listener holds no state.
     */
    private static final IgnoreClickListener instance = new IgnoreClickListener();

    public static DialogInterface.OnClickListener getInstance() {
        return instance;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ServiceInstaller.ignoreClick(dialogInterface, i);
    }
}
