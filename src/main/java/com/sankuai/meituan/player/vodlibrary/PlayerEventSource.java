package com.sankuai.meituan.player.vodlibrary;

/**
 * 播放器一次数据下载的事件，用于统计与流量上报。
 */
public class PlayerEventSource {
    public String url;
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
    /** 本次下载的字节数 */
    public long bytes;
    /** 本次下载的耗时 */
    public long durationMs;
    public VodPlayerEventHandler.DataSourceOptions dataSourceOptions;
}
