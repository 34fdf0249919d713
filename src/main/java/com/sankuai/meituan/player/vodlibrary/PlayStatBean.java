package com.sankuai.meituan.player.vodlibrary;

/**
 * 一次下载（播放或预加载）的统计。
 */
public class PlayStatBean {
    public String uri;
    public String ip;
    public String host;
    public String cacheKey;
    public String sessionUUID;
    public String downloadUUID;
    public long contentLength;
    public long totalBytes;
    public long position;
    public int downloadState;
    public int httpResponseCode;
    public int errorCode;
    public String errorMsg;
    public long downloadBytes;
    public long timeCost;
    public int stopReason;
    public int networkType;
}
