/*
 * updatePrinter takes UpdateParams, the full Printer field set with puid required, and names no
 * response type.
 */
package com.meituan.msi.api.print.printer;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.print.model.UpdateParams;
import com.meituan.msi.context.IMsiContext;

public interface IUpdatePrinter extends IMsiApi {

    /**
     * description 修改打印机信息
     *
     * @param params
     * @param ctx
     */
    @MsiApiMethod(name = "updatePrinter", request = UpdateParams.class, isExtendable = true)
    void updatePrinter(UpdateParams params, IMsiContext ctx);

}
