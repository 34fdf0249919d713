package com.meituan.msi.api.scanimage;

import com.meituan.msi.annotations.MsiSupport;

/**
 * 识别图片中条码的入参
 */
@MsiSupport
public class ScanImageParams {
    public String imageUrl;
}
