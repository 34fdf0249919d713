/*
 * Request body for addPrintJob: puid and job must be present, while type and jobId are optional
 * strings.
 */
package com.meituan.msi.api.print.model;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class AddPrintJobParams {
    /**
     * Static field never assigned in this class, so it stays null unless set from outside.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // id
    @MsiParamChecker(required = true)
    public String puid;

    // 打印任务
    @MsiParamChecker(required = true)
    public String job;

    // 打印机类型
    public String type;
    /**
     * jobId has no required check, so implementations must tolerate it being null.
     */
    public String jobId;

    public AddPrintJobParams() {}
}
