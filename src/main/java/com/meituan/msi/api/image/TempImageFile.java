/*
 * Plain data holder for one temporary image file: its path, length in bytes and native pixel width
 * and height. It also carries optional orientation, location, source, identifier and live-photo
 * fields, and has no behavior of its own.
 */
package com.meituan.msi.api.image;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.common.LivePhotoData;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * tempImage对象，图片临时文件信息
 */

@MsiSupport
public class TempImageFile {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 临时文件路径
     */
    public String path;

    /**
     * 文件长度
     */
    public long size;

    /**
     * 原生图片宽
     */
    public int width;

    /**
     * 原生图片高
     */
    public int height;

    public String orientation;

    /**
     * Latitude and longitude are boxed Floats, so either may be null.
     */
    public Float latitude;

    public Float longitude;

    public String sourceType;

    public String identifier;

    public LivePhotoData livePhotoData;
}
