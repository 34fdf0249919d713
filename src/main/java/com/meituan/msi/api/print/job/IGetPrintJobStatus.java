/*
 * getPrintJobStatus takes a QueryPrintJobParams holding the job id and names
 * PrintJobStatusResponse as its response type, even though the Java method itself returns void.
 */
package com.meituan.msi.api.print.job;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.print.model.PrintJobStatusResponse;
import com.meituan.msi.api.print.model.QueryPrintJobParams;
import com.meituan.msi.context.IMsiContext;

/**
 * The request's only field is a required jobId, and the response carries a single int status.
 */
public interface IGetPrintJobStatus extends IMsiApi {

    /**
     * description 查询打印机任务状态
     *
     * @param params
     * @param ctx
     */
    @MsiApiMethod(name = "getPrintJobStatus", request = QueryPrintJobParams.class, response = PrintJobStatusResponse.class, isExtendable = true)
    void getPrintJobStatus(QueryPrintJobParams params, IMsiContext ctx);
}
