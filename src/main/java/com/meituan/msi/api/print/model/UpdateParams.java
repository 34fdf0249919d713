/*
 * Request type for updatePrinter; it shares all the Printer fields, with puid the only required
 * one.
 */
package com.meituan.msi.api.print.model;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class UpdateParams  extends Printer {
    public static ChangeQuickRedirect changeQuickRedirect;

    public UpdateParams() {}
}
