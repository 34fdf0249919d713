/*
 * Holds a video url and a priority to pass to VideoPreloader.
 */
package com.meituan.android.msi_video;

/**
 * url参数
 *
 */
public class VideoUrlParam {
    public int priority;

    /**
     * 资源的地址
     */
    public String url;
}
