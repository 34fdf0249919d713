/*
 * Response for searchPrinter holding a list of Printer entries; the list is not initialised here,
 * so it is null until assigned.
 */
package com.meituan.msi.api.print.model;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

@MsiSupport
public class SearchResult {
    public static ChangeQuickRedirect changeQuickRedirect;

    public List<Printer> printers;

    public SearchResult() {}
}
