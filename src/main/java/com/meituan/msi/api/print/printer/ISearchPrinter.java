/*
 * searchPrinter takes SearchParams with an optional printer type and names SearchResult, a list of
 * Printer entries, as its response type.
 */
package com.meituan.msi.api.print.printer;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.print.model.SearchParams;
import com.meituan.msi.api.print.model.SearchResult;
import com.meituan.msi.context.IMsiContext;

public interface ISearchPrinter extends IMsiApi {

    /**
     * description 获取打印机列表
     *
     * @param params
     * @param ctx
     */
    @MsiApiMethod(name = "searchPrinter", request = SearchParams.class, response = SearchResult.class, isExtendable = true)
    void searchPrinter(SearchParams params, IMsiContext ctx);
}
