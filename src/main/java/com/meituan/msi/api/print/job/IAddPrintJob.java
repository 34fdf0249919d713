/*
 * Exposes one bridged call, addPrintJob, which takes AddPrintJobParams plus a context, returns
 * void and names no response type in its annotation.
 */
package com.meituan.msi.api.print.job;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.print.model.AddPrintJobParams;
import com.meituan.msi.context.IMsiContext;

/**
 * Implementations must cope with a request where only puid and job are guaranteed present.
 */
public interface IAddPrintJob extends IMsiApi {

    /**
     * description 添加打印任务
     *
     * @param params
     * @param ctx
     */
    @MsiApiMethod(name = "addPrintJob", request = AddPrintJobParams.class, isExtendable = true)
    void addPrintJob(AddPrintJobParams params, IMsiContext ctx);
}
