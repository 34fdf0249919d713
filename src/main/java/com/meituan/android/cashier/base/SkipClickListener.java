/*
 * Shared handler for the install dialog's decline button; each click goes to
 * ServiceInstaller.ignoreCancel, which does nothing, so the dialog just closes.
 */
package com.meituan.android.cashier.base;

import android.content.DialogInterface;

public final class SkipClickListener implements DialogInterface.OnClickListener {
    /**
     * A single instance is reused because the listener holds no state.
     */
    private static final SkipClickListener instance = new SkipClickListener();

    public static DialogInterface.OnClickListener getInstance() {
        return instance;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ServiceInstaller.ignoreCancel(dialogInterface, i);
    }
}
