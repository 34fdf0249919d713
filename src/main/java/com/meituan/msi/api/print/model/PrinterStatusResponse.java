/*
 * Payload for onPrinterStatusChange callbacks: a required puid naming the printer plus an int
 * status code, the printer-side counterpart of PrintJobStatus.
 */
package com.meituan.msi.api.print.model;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class PrinterStatusResponse {
    public static ChangeQuickRedirect changeQuickRedirect;

    // id
    @MsiParamChecker(required = true)
    public String puid;

    /**
     * 状态码
     */
    public int status;

    public PrinterStatusResponse() {}
}
