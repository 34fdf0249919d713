/*
 * Request for getPrinterInfo, naming the printer by a required puid with an optional type; field
 * for field it matches QueryPrinterStatusParams.
 */
package com.meituan.msi.api.print.model;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class QueryParams {
    public static ChangeQuickRedirect changeQuickRedirect;

    // id
    @MsiParamChecker(required = true)
    public String puid;

    // 打印机类型
    public String type;

    public QueryParams() {}
}
