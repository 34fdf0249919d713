/*
 * Response for getPrinterStatus with only an int status code; the callback payload
 * PrinterStatusResponse adds a puid on top of this.
 */
package com.meituan.msi.api.print.model;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class QueryPrinterStatusResponse {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 状态码
     */
    public int status;

    public QueryPrinterStatusResponse() {}
}
