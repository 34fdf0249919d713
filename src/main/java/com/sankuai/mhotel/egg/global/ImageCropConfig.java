package com.sankuai.mhotel.egg.global;

/**
 * 图片裁剪的宽高比，默认 4:3
 */
public final class ImageCropConfig {
    public static int widthRatio = 4;
    public static int heightRatio = 3;

    private ImageCropConfig() {
    }
}
