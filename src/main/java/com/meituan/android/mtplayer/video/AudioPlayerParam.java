package com.meituan.android.mtplayer.video;

import android.net.Uri;
import android.support.v4.media.MediaMetadataCompat;

import com.meituan.android.mtplayer.video.proxy.CacheConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 音频播放的数据源：地址、媒体信息、是否显示通知、是否使用缓存
 */
public class AudioPlayerParam {

    private final Uri uri;
    private MediaMetadataCompat mediaMetaData;
    private boolean needNotification;
    private boolean useCache;
    private final Map<String, CacheConfig> cacheConfigs = new HashMap<>();

    public AudioPlayerParam(Uri uri) {
        this.uri = uri;
    }

    Uri getUri() {
        return uri;
    }

    /**
     * 媒体信息
     */
    public void setMediaMetaData(MediaMetadataCompat mediaMetaData) {
        this.mediaMetaData = mediaMetaData;
    }

    /**
     * 是否显示播放通知
     */
    public void setNeedNotification(boolean needNotification) {
        this.needNotification = needNotification;
    }

    /**
     * 是否使用缓存
     */
    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    public boolean isUseCache() {
        return useCache;
    }

    /**
     * 按业务设置缓存配置
     */
    public void setCacheConfig(String business, CacheConfig config) {
        cacheConfigs.put(business, config);
    }
}
