/*
 * On and off registrations for printer status change callbacks, both flagged isCallback; the on
 * variant names PrinterStatusResponse, a puid plus an int status, as its payload.
 */
package com.meituan.msi.api.print.status;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.print.model.PrinterStatusResponse;
import com.meituan.msi.context.IMsiContext;

public interface IPrinterStatusEvent extends IMsiApi {

    /**
     * @description onPrinterStatusChange
     */
    @MsiApiMethod(name = "onPrinterStatusChange", response = PrinterStatusResponse.class, isExtendable = true, isCallback = true)
    void onPrinterStatusChange(IMsiContext ctx);

    /**
     * @description offPrinterStatusChange
     */
    @MsiApiMethod(name = "offPrinterStatusChange", isExtendable = true, isCallback = true)
    void offPrinterStatusChange(IMsiContext ctx);
}
