package com.meituan.msi.api.sniffer;

import com.google.gson.JsonObject;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;

/**
 * 上报参数管理中若使用自定义数据对Sniffer系统进行获取信息监控,定义该结构
 */
@MsiSupport
public class SendSnifferLogParams {


    /**
     * 业务域
     */
    @MsiParamChecker(required = true)
    public String business;

    /**
     * 模块
     */
    @MsiParamChecker(required = true)
    public String module;

    /**
     * 子类型
     */
    @MsiParamChecker(required = true)
    public String type;

    /**
     * 数据状态
     * 0：正常数据上报
     * 1：异常数据上报
     */
    @MsiParamChecker(min = 0, max = 1)
    public int status = 0;

    /**
     * 描述
     */
    public String describe;

    /**
     * 额外参数，使用JSON格式
     */
    public JsonObject extra;
}
