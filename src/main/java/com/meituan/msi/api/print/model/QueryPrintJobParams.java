/*
 * Request for getPrintJobStatus carrying one required jobId; it declares no constructor, so Java
 * supplies the public no-argument one.
 */
package com.meituan.msi.api.print.model;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class QueryPrintJobParams {
    public static ChangeQuickRedirect changeQuickRedirect;

    @MsiParamChecker(required = true)
    public String jobId;
}
