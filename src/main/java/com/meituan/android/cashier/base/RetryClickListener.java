/*
 * Handles the download-error dialog's retry button by passing its installer to
 * ServiceInstaller.handleRetryClick, which starts the whole download again.
 */
package com.meituan.android.cashier.base;

import android.content.DialogInterface;

public final class RetryClickListener implements DialogInterface.OnClickListener {
    /**
     * Each error dialog gets its own listener bound to the installer that failed, so the retry
     * reaches that installer's startDownload.
     */
    private final ServiceInstaller owner;

    public RetryClickListener(ServiceInstaller owner) {
        this.owner = owner;
    }

    public static DialogInterface.OnClickListener create(ServiceInstaller owner) {
        return new RetryClickListener(owner);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ServiceInstaller.handleRetryClick(owner, dialogInterface, i);
    }
}
