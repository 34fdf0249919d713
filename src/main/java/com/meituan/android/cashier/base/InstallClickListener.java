/*
 * Handles the install dialog's positive button by passing the saved APK path and context on to
 * ServiceInstaller.handleInstallClick, which launches the system package installer.
 */
package com.meituan.android.cashier.base;

import android.content.Context;
import android.content.DialogInterface;

public final class InstallClickListener implements DialogInterface.OnClickListener {
    /**
     * Path and context are captured when the dialog is built, so the click needs no reference to
     * the installer object.
     */
    private final String apkPath;
    private final Context context;

    public InstallClickListener(String apkPath, Context context) {
        this.apkPath = apkPath;
        this.context = context;
    }

    public static DialogInterface.OnClickListener create(String apkPath, Context context) {
        return new InstallClickListener(apkPath, context);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ServiceInstaller.handleInstallClick(apkPath, context, dialogInterface, i);
    }
}
