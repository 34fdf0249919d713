package com.meituan.msi.api.cropimage;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.IMsiContext;

/**
 * 裁剪图片（cropImage），宿主的默认实现是 CropImage
 */
public interface ICropImage extends IMsiApi {
    @MsiApiMethod(name = "cropImage", request = CropImageParam.class, response = CropImageResponse.class)
    void cropImage(CropImageParam param, IMsiContext context);
}
