package com.dianping.imagemanager.utils.downloadphoto;

/**
 * 一次图片下载：图片地址（http(s) 链接或本地路径）与目标尺寸
 */
public class DownloadTask {

    public final String url;
    public final int targetWidth;
    public final int targetHeight;

    public DownloadTask(String url, int targetWidth, int targetHeight) {
        this.url = url;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
    }
}
