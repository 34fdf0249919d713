/*
 * deletePrinter takes DeleteParams, which carries the full Printer field set with puid required,
 * and names no response type.
 */
package com.meituan.msi.api.print.printer;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.print.model.DeleteParams;
import com.meituan.msi.context.IMsiContext;

public interface IDeletePrinter extends IMsiApi {

    /**
     * description 删除打印机
     *
     * @param params
     * @param ctx
     */
    @MsiApiMethod(name = "deletePrinter", request = DeleteParams.class, isExtendable = true)
    void deletePrinter(DeleteParams params, IMsiContext ctx);

}
