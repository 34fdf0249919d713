/*
 * Request for getPrinterStatus: a required puid plus an optional type, with the default
 * no-argument constructor that Java supplies.
 */
package com.meituan.msi.api.print.model;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class QueryPrinterStatusParams {
    public static ChangeQuickRedirect changeQuickRedirect;

    // id
    @MsiParamChecker(required = true)
    public String puid;

    // 打印机类型
    public String type;
}
