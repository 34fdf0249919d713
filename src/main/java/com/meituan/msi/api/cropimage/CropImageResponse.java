package com.meituan.msi.api.cropimage;

import com.meituan.msi.annotations.MsiSupport;

/**
 * 裁剪图片结果
 */
@MsiSupport
public class CropImageResponse {
    public String tempFilePath;
}
