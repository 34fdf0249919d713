/*
 * Shared printer description that CreateParams, DeleteParams, UpdateParams and QueryResponse
 * extend without adding fields; puid is the only field marked required.
 */
package com.meituan.msi.api.print.model;

import com.google.gson.JsonObject;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * The int fields baudRate and paperSize start at 0 on a new instance, and info is a Gson
 * JsonObject, so extra attributes travel without a fixed schema.
 */
@MsiSupport
public class Printer {
    public static ChangeQuickRedirect changeQuickRedirect;

    // id
    @MsiParamChecker(required = true)
    public String puid;

    // 品牌
    public String brand;

    // 打印机类型
    public String type;

    // 波特率
    public int baudRate;

    // 纸张大小
    public int paperSize;

    // 打印指令
    public String instruction;

    // 打印机附加信息
    public JsonObject info;


}
