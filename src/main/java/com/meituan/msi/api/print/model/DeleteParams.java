/*
 * Request type for deletePrinter with the same shape as Printer, so a delete request carries every
 * Printer field, with puid required.
 */
package com.meituan.msi.api.print.model;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class DeleteParams extends Printer{
    public static ChangeQuickRedirect changeQuickRedirect;

    public DeleteParams() {}
}
