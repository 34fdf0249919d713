/*
 * getPrinterInfo takes a puid and an optional type in QueryParams, and the annotation names
 * QueryResponse, a full Printer description, as the reply type.
 */
package com.meituan.msi.api.print.printer;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.print.model.QueryParams;
import com.meituan.msi.api.print.model.QueryResponse;
import com.meituan.msi.context.IMsiContext;

public interface IGetPrinterInfo extends IMsiApi {

    /**
     * description 查询打印机信息
     *
     * @param params
     * @param ctx
     */
    @MsiApiMethod(name = "getPrinterInfo", request = QueryParams.class, response = QueryResponse.class, isExtendable = true)
    void getPrinterInfo(QueryParams params, IMsiContext ctx);

}
