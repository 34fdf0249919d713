/*
 * On and off registrations for print job status change callbacks, both flagged isCallback; only
 * the on variant names a payload type, PrintJobStatus, which pairs a job id with an int status.
 */
package com.meituan.msi.api.print.job;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.print.model.PrintJobStatus;
import com.meituan.msi.context.IMsiContext;

public interface IPrinterJobEvent extends IMsiApi {

    /**
     * @description onPrintJobStatusChange
     */
    @MsiApiMethod(name = "onPrintJobStatusChange", response = PrintJobStatus.class, isExtendable = true, isCallback = true)
    void onPrintJobStatusChange(IMsiContext ctx);

    /**
     * @description offPrintJobStatusChange
     */
    @MsiApiMethod(name = "offPrintJobStatusChange", isExtendable = true, isCallback = true)
    void offPrintJobStatusChange(IMsiContext ctx);
}
