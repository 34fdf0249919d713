/*
 * createPrinter accepts CreateParams, a full Printer description with puid required, names no
 * response type in its annotation and returns void.
 */
package com.meituan.msi.api.print.printer;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.print.model.CreateParams;
import com.meituan.msi.context.IMsiContext;

public interface ICreatePrinter extends IMsiApi {

    /**
     * description 创建打印机
     *
     * @param params
     * @param ctx
     */
    @MsiApiMethod(name = "createPrinter", request = CreateParams.class, isExtendable = true)
    void createPrinter(CreateParams params, IMsiContext ctx);

}
