package com.meituan.msi.api.image.createbarcode;

import com.meituan.msi.annotations.MsiSupport;

/**
 * 生成条码图片的返回
 */
@MsiSupport
public class CreateBarcodeResponse {
    public String tempFilePath;
}
