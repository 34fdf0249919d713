/*
 * Request for searchPrinter carrying only an optional printer type; no field here is marked
 * required.
 */
package com.meituan.msi.api.print.model;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class SearchParams {
    public static ChangeQuickRedirect changeQuickRedirect;

    // 打印机类型
    public String type;

    public SearchParams() {}
}
