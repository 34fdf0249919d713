/*
 * Request type for createPrinter; it adds nothing to Printer, so it carries all the same fields
 * with puid required.
 */
package com.meituan.msi.api.print.model;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class CreateParams  extends Printer {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CreateParams() {}
}
