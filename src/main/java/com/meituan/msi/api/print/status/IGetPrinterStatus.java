/*
 * A direct status query: getPrinterStatus receives QueryPrinterStatusParams, which names the
 * printer by puid and an optional type, and names QueryPrinterStatusResponse, a single int status
 * code, as its reply.
 */
package com.meituan.msi.api.print.status;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.print.model.QueryPrinterStatusParams;
import com.meituan.msi.api.print.model.QueryPrinterStatusResponse;
import com.meituan.msi.context.IMsiContext;

public interface IGetPrinterStatus extends IMsiApi {

    /**
     * description 查询打印机状态
     *
     * @param params
     * @param ctx
     */
    @MsiApiMethod(name = "getPrinterStatus", request = QueryPrinterStatusParams.class, response = QueryPrinterStatusResponse.class, isExtendable = true)
    void getPrinterStatus(QueryPrinterStatusParams params, IMsiContext ctx);

}
