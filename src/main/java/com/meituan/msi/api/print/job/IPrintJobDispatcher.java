/*
 * Start and stop calls for listening to print job status; each takes only the context and names
 * neither a request nor a response type.
 */
package com.meituan.msi.api.print.job;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.IMsiContext;

public interface IPrintJobDispatcher extends IMsiApi {

    /**
     * 开始监听打印任务状态
     *
     * @param ctx
     */
    @MsiApiMethod(name = "startPrintJobStatusListener", isExtendable = true)
    void startPrintJobStatusListener(IMsiContext ctx);

    /**
     * 停止监听打印任务状态
     *
     * @param ctx
     */
    @MsiApiMethod(name = "stopPrintJobStatusListener", isExtendable = true)
    void stopPrintJobStatusListener(IMsiContext ctx);

}
