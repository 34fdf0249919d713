/*
 * Request parameters for createBarcode: required code text, width and height each checked to lie
 * in 1 to 4096 and defaulting to 1024, and codeType defaulting to 64, which CreateBarcodeApi maps
 * to QR_CODE.
 */
package com.meituan.msi.api.image.createbarcode;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class CreateBarcodeParam {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 条形码数字字符串
     */
    @MsiParamChecker(required = true)
    public String codeString;

    /**
     * 条形码图的宽
     */
    @MsiParamChecker(max = 4096, min = 1)
    public int width = 1024;

    /**
     * 条形码图的高
     */
    @MsiParamChecker(max = 4096, min = 1)
    public int height = 1024;

    /**
     * 条形码类型
     */
    public int codeType = 64;
}
