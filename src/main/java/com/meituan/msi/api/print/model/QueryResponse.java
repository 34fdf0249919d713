/*
 * Response for getPrinterInfo, reusing every Printer field without adding any.
 */
package com.meituan.msi.api.print.model;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class QueryResponse extends Printer {
    public static ChangeQuickRedirect changeQuickRedirect;

    public QueryResponse() {}
}
