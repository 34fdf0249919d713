/*
 * Request for preVideo: the URLs to preload, the preload type, cid, and an optional per-video byte
 * size where 0 means the default.
 */
package com.meituan.android.msi_video.msiapi;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class VideoPreloadParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 0 - 预渲染
     * 1 - 下载
     */
    public static final int PRE_RENDER = 0;
    public static final int PRE_DOWNLOAD = 1;
    public String[] videos;
    public String cid;
    public int cacheSize;
    public String params;
    public int preType;
}
