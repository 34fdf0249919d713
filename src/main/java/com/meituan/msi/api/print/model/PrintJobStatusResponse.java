/*
 * Response for getPrintJobStatus, holding only an int status; it does not echo the job id from the
 * request.
 */
package com.meituan.msi.api.print.model;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class PrintJobStatusResponse {
    public static ChangeQuickRedirect changeQuickRedirect;

    // 状态
    public int status;

    public PrintJobStatusResponse() {}
}
