/*
 * Result of a photo capture: temporary file path, saved image URI, pixel width and height, and a
 * raw EXIF map, all filled in by the constructor.
 */
package com.meituan.msi.api.component.camera.cameralmode.param;

import com.meituan.msi.annotations.MsiSupport;

import java.util.Map;

@MsiSupport
public class TakePhotoResponse {

    public TakePhotoResponse(String tempImagePath, String uri, int width, int height, Map exif) {
        this.tempImagePath = tempImagePath;
        this.uri = uri;
        this.width = width;
        this.height = height;
        this.exif = exif;
    }

    public String tempImagePath;// 本地临时文件路径
    public String uri;// 保存后的图片 URI
    public int width;// 图片宽度
    public int height;// 图片高度

    // 图片 exif 信息
    public Map exif;
}
