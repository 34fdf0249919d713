/*
 * Payload for onPrintJobStatusChange callbacks, pairing a required jobId with an int status so a
 * listener can tell which job changed.
 */
package com.meituan.msi.api.print.model;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class PrintJobStatus {
    public static ChangeQuickRedirect changeQuickRedirect;

    // 状态
    public int status;

    // 任务 ID
    @MsiParamChecker(required = true)
    public String jobId;

    public PrintJobStatus() {}
}
