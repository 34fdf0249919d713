package com.dianping.imagemanager.utils.downloadphoto;

import android.graphics.Bitmap;

/**
 * 下载结果：解码好的图片；失败时 bitmap 为 null，error 说明原因
 */
public class DownloadResult {

    public final Bitmap bitmap;
    public final String error;

    public DownloadResult(Bitmap bitmap, String error) {
        this.bitmap = bitmap;
        this.error = error;
    }
}
