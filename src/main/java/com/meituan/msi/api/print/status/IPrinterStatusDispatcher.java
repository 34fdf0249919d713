/*
 * Start and stop calls for listening to printer status, matching the print job dispatcher; each
 * takes only the context and names no request or response type.
 */
package com.meituan.msi.api.print.status;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.IMsiContext;

public interface IPrinterStatusDispatcher extends IMsiApi {

    /**
     * 开始监听打印机状态
     *
     * @param ctx
     */
    @MsiApiMethod(name = "startPrinterStatusListener", isExtendable = true)
    void startPrinterStatusListener(IMsiContext ctx);

    /**
     * 停止监听打印机状态
     *
     * @param ctx
     */
    @MsiApiMethod(name = "stopPrinterStatusListener", isExtendable = true)
    void stopPrinterStatusListener(IMsiContext ctx);

}
