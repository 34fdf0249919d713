/*
 * Adds no behavior to FileProvider; it only declares the static patch hook field.
 */
package com.meituan.android.cashier.base;

import android.support.v4.content.FileProvider;

import com.meituan.robust.ChangeQuickRedirect;

public class CashierPluginDownloadFileProvider extends FileProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
}
