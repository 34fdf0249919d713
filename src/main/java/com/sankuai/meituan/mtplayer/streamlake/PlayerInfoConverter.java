/*
 * Converts a media player kit's download info, debug info and JSON statistics strings into the
 * app's PlayerEventSource and PlayerStats types. The two object converters copy fields across one
 * by one. parseStats and parseLongStat decode the JSON with one shared Gson instance into nested
 * maps, then read values through the getLong, getInt, getFloat and getString helpers, which turn
 * missing, null or unparseable entries into 0 or an empty string. An int type argument chooses
 * which parts of the JSON are read. Every method first offers the call to the redirect hook held
 * in changeQuickRedirect and returns the hook's result when the guard reports support.
 */
package com.sankuai.meituan.mtplayer.streamlake;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kwai.video.ksmediaplayerkit.download.KSMediaPlayerDownloadInfo;
import com.kwai.video.ksmediaplayerkit.utils.KSMediaPlayerDebugInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.player.vodlibrary.PlayerEventSource;
import com.sankuai.meituan.player.vodlibrary.PlayerStats;
import com.sankuai.meituan.player.vodlibrary.VodPlayerEventHandler;

import java.util.Map;

/**
 * KS类型转换工具类
 * 用于将 KSMediaPlayer 的下载信息、调试信息及统计 JSON 转换为播放器的类型
 */
public class PlayerInfoConverter {
    /**
     * Shared hook consulted by every method's guard; each call reads it once into a local so the
     * support check and the dispatch use the same value.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One Gson instance is reused by both JSON parsers, so no parse builds its own.
     */
    private static final Gson gson = new Gson();
    /**
     * The anonymous subclass keeps the generic Map<String, Object> type at runtime so Gson builds
     * a string-keyed map; nested JSON objects come back as maps and JSON numbers as Double, which
     * the instanceof checks and the helpers below rely on.
     */
    private static final TypeToken<Map<String, Object>> mapTypeToken = new TypeToken<Map<String, Object>>() {};

    /**
     * 将 KSMediaPlayerDownloadInfo 转换为 PlayerEventSource
     */
    public static PlayerEventSource toDownloadStats(KSMediaPlayerDownloadInfo ksDownloadInfo,
                                                    VodPlayerEventHandler.DataSourceOptions dataSourceOptions) {
        // Arguments are packed in parameter order for the guard; when it reports support, the
        // dispatched result is returned and the body below never runs.
        Object[] args = {ksDownloadInfo, dataSourceOptions};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "cdf4b0ee1e4c74ca5788a19aea95301e", 4611686018427387904L)) {
            return (PlayerEventSource) PatchProxy.accessDispatch(args, null, redirect, true, "cdf4b0ee1e4c74ca5788a19aea95301e");
        }
        PlayerEventSource mtDownloadInfo = new PlayerEventSource();

        // A null source still yields a non-null, empty result, and dataSourceOptions is not
        // attached in that case.
        if (ksDownloadInfo == null) {
            return mtDownloadInfo;
        }

        // 复制基本信息
        mtDownloadInfo.uri = ksDownloadInfo.uri;
        mtDownloadInfo.ip = ksDownloadInfo.ip;
        mtDownloadInfo.host = ksDownloadInfo.host;

        mtDownloadInfo.cacheKey = ksDownloadInfo.cacheKey;

        mtDownloadInfo.sessionUUID = ksDownloadInfo.sessionUUID;
        mtDownloadInfo.downloadUUID = ksDownloadInfo.downloadUUID;

        // 复制下载相关信息
        mtDownloadInfo.contentLength = ksDownloadInfo.contentLength;
        mtDownloadInfo.totalBytes = ksDownloadInfo.totalBytes;
        mtDownloadInfo.position = ksDownloadInfo.position;
        mtDownloadInfo.downloadState = ksDownloadInfo.downloadState;

        // 复制响应信息
        mtDownloadInfo.httpResponseCode = ksDownloadInfo.httpResponseCode;
        mtDownloadInfo.errorCode = ksDownloadInfo.errorCode;
        mtDownloadInfo.errorMsg = ksDownloadInfo.errorMsg;

        // 复制性能相关信息
        mtDownloadInfo.downloadBytes = ksDownloadInfo.downloadBytes;
        mtDownloadInfo.timeCost = ksDownloadInfo.timeCost;
        mtDownloadInfo.stopReason = ksDownloadInfo.stopReason;

        // 复制上下文信息
        mtDownloadInfo.networkType = ksDownloadInfo.networkType;
        // The options come from the caller, not from ksDownloadInfo.
        mtDownloadInfo.dataSourceOptions = dataSourceOptions;

        // Fields are copied by assignment, so object-typed fields such as strings refer to the
        // same objects as the source.
        return mtDownloadInfo;
    }

    /**
     * 将 KSMediaPlayerDebugInfo 转换为 PlayerStats
     */
    public static PlayerStats fromDebugInfo(KSMediaPlayerDebugInfo ksDebugInfo) {
        Object[] args = {ksDebugInfo};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "6025bdaa714cd5d4669432b23412b723", 4611686018427387904L)) {
            return (PlayerStats) PatchProxy.accessDispatch(args, null, redirect, true, "6025bdaa714cd5d4669432b23412b723");
        }
        PlayerStats stats = new PlayerStats();

        // Most fields copy one to one under the same name; a few source names differ, as
        // mDownloadSpeed, blockCnt and firstScreenCostHTTPConnect land in downloadSpeed,
        // blockCount and firstScreenCostHttpConnect.
        stats.version = ksDebugInfo.version;
        stats.inputUrl = ksDebugInfo.inputUrl;
        stats.playingUrl = ksDebugInfo.playingUrl;

        stats.videoCodec = ksDebugInfo.videoCodec;
        stats.audioCodec = ksDebugInfo.audioCodec;
        stats.duration = ksDebugInfo.duration;
        stats.width = ksDebugInfo.width;
        stats.height = ksDebugInfo.height;
        stats.metaFps = ksDebugInfo.metaFps;
        stats.deviceId = ksDebugInfo.deviceId;
        stats.host = ksDebugInfo.host;
        stats.ip = ksDebugInfo.ip;
        stats.downloadSpeed = ksDebugInfo.mDownloadSpeed;
        stats.playerType = ksDebugInfo.playerType;
        stats.videoBitrate = ksDebugInfo.videoBitrate;
        stats.playableDuration = ksDebugInfo.playableDuration;
        stats.audioBitrate = ksDebugInfo.audioBitrate;
        stats.audioCacheDurationMs = ksDebugInfo.audioCacheDurationMs;
        stats.audioCacheBytes = ksDebugInfo.audioCacheBytes;
        stats.videoCacheDurationMs = ksDebugInfo.videoCacheDurationMs;
        stats.videoCacheBytes = ksDebugInfo.videoCacheBytes;
        stats.videoDecodeFps = ksDebugInfo.videoDecodeFps;
        stats.blockCount = ksDebugInfo.blockCnt;
        stats.blockTimeMs = ksDebugInfo.blockTimeMs;
        stats.dropFrame = ksDebugInfo.dropFrame;
        stats.videoRenderDroppedFrame = ksDebugInfo.videoRenderDroppedFrame;
        stats.decodeDroppedFrame = ksDebugInfo.decodeDroppedFrame;
        stats.firstScreenStepCostInfo = ksDebugInfo.firstScreenStepCostInfo;
        stats.firstScreenWithoutAppCost = ksDebugInfo.firstScreenWithoutAppCost;
        stats.totalCostFirstScreen = ksDebugInfo.totalCostFirstScreen;
        stats.totalCostFirstForceScreen = ksDebugInfo.totalCostFirstForceScreen;
        stats.firstScreenCostDnsAnalyze = ksDebugInfo.firstScreenCostDnsAnalyze;
        stats.firstScreenCostHttpConnect = ksDebugInfo.firstScreenCostHTTPConnect;
        stats.firstScreenCostOpenInput = ksDebugInfo.firstScreenCostOpenInput;
        stats.firstScreenCostFindStreamInfo = ksDebugInfo.firstScreenCostFindStreamInfo;
        stats.firstScreenCostDecodeFirstFrame = ksDebugInfo.firstScreenCostDecodeFirstFrame;
        stats.stepCostFirstFrameReceived = ksDebugInfo.stepCostFirstFrameReceived;
        stats.firstScreenTimeHttpFstData = ksDebugInfo.firstScreenTimeHttpFstData;
        stats.firstScreenTimePktReceive = ksDebugInfo.firstScreenTimePktReceive;
        stats.stepCostFirstFrameRender = ksDebugInfo.stepCostFirstFrameRender;
        stats.firstScreenTimeCodecOpen = ksDebugInfo.firstScreenTimeCodecOpen;
        stats.firstScreenTimeWaitForPlay = ksDebugInfo.firstScreenTimeWaitForPlay;
        stats.firstScreenTimePreDecode = ksDebugInfo.firstScreenTimePreDecode;
        stats.vppDispatch = ksDebugInfo.vppDispatch;
        stats.vppThreadDispatch = ksDebugInfo.vppThreadDispatch;
        stats.vppBeforeSinkPrepare = ksDebugInfo.vppBeforeSinkPrepare;
        stats.vppSinkPrepare = ksDebugInfo.vppSinkPrepare;
        stats.vppSinkMarkCur = ksDebugInfo.vppSinkMarkCur;
        stats.vppFramePrepare = ksDebugInfo.vppFramePrepare;
        stats.vppFrameRender = ksDebugInfo.vppFrameRender;
        stats.vppFramePresent = ksDebugInfo.vppFramePresent;
        stats.localCacheSize = ksDebugInfo.localCacheSize;
        stats.videoRenderBytes = ksDebugInfo.videoRenderBytes;
        stats.videoRenderRealBytes = ksDebugInfo.videoRenderRealBytes;
        stats.tsFirstFrameForceScreen = ksDebugInfo.tsFirstFrameForceScreen;
        stats.tsFirstFrameScreen = ksDebugInfo.tsFirstFrameScreen;
        stats.tsFirstFrameDecoded = ksDebugInfo.tsFirstFrameDecoded;
        stats.cronetState = ksDebugInfo.cronetState;
        
        // 复制音量与热修复信息
        stats.avgOrigVolume = ksDebugInfo.avgOrigVolume;
        stats.avgAudioGainVolume = ksDebugInfo.avgAudioGainVolume;
        stats.avgAudioGainProcessCost = ksDebugInfo.avgAudioGainProcessCost;
        stats.hotFixInfo = ksDebugInfo.hotFixInfo;
        // Null hot-fix info becomes an empty string, so stats built here never carry null in that
        // field; parseStats gets the same result through getString when it reads the done section.
        if (stats.hotFixInfo == null) {
            stats.hotFixInfo = "";
        }

        return stats;
    }

    // Helper method to get long value from map
    private static long getLong(Map<String, Object> map, String key) {
        Object[] args = {map, key};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "7728042b3f86f52f19a5c0fe1bac8c3e", 4611686018427387904L)) {
            // The hook's result is cast to Long and unboxed, so a hook taking this call must
            // return a Long.
            return (Long) PatchProxy.accessDispatch(args, null, redirect, true, "7728042b3f86f52f19a5c0fe1bac8c3e");
        }
        // A null map or an absent key gives 0, so the caller cannot tell a missing value from a
        // real zero.
        if (map == null || !map.containsKey(key)) return 0;
        Object val = map.get(key);
        // Gson decodes JSON numbers in an Object map as Double, so this is the usual branch;
        // longValue drops the fraction, e.g. 1500.7 becomes 1500.
        if (val instanceof Double) return ((Double) val).longValue();
        if (val instanceof Long) return (Long) val;
        if (val instanceof Integer) return ((Integer) val).longValue();
        // Other non-null values, such as a numeric string, are parsed from their text: "42" gives
        // 42, while "4.2" or "abc" fall back to 0.
        if (val != null) {
            try {
                return Long.parseLong(val.toString());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        // Reached only when the key is present but mapped to null.
        return 0;
    }

    // Helper method to get int value from map
    private static int getInt(Map<String, Object> map, String key) {
        Object[] args = {map, key};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "45d6b70b3b9f5f7ae33713c7b52df509", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(args, null, redirect, true, "45d6b70b3b9f5f7ae33713c7b52df509");
        }
        if (map == null || !map.containsKey(key)) return 0;
        Object val = map.get(key);
        // Double narrows through intValue, e.g. 1080.0 becomes 1080, and out-of-range doubles
        // clamp to Integer.MIN_VALUE or MAX_VALUE; the Long branch keeps only the low 32 bits.
        if (val instanceof Double) return ((Double) val).intValue();
        if (val instanceof Integer) return (Integer) val;
        if (val instanceof Long) return ((Long) val).intValue();
        if (val != null) {
            try {
                // Strings must hold plain integers; "12.5" throws and yields 0.
                return Integer.parseInt(val.toString());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    // Helper method to get float value from map
    private static float getFloat(Map<String, Object> map, String key) {
        Object[] args = {map, key};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "a02a977371045cb218723a8c0a86090e", 4611686018427387904L)) {
            return (Float) PatchProxy.accessDispatch(args, null, redirect, true, "a02a977371045cb218723a8c0a86090e");
        }
        if (map == null || !map.containsKey(key)) return 0;
        Object val = map.get(key);
        // Double narrows to float and may lose precision; a string such as "29.97" parses, and any
        // parse failure yields 0.
        if (val instanceof Double) return ((Double) val).floatValue();
        if (val instanceof Float) return (Float) val;
        if (val instanceof Integer) return ((Integer) val).floatValue();
        if (val instanceof Long) return ((Long) val).floatValue();
        if (val != null) {
            try {
                return Float.parseFloat(val.toString());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    // Helper method to get String value from map
    private static String getString(Map<String, Object> map, String key) {
        Object[] args = {map, key};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "c8bbdfd7d7c86e73acaaa3c840a96ffc", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, true, "c8bbdfd7d7c86e73acaaa3c840a96ffc");
        }
        // Missing and null values both become an empty string rather than null.
        if (map == null || !map.containsKey(key)) return "";
        Object val = map.get(key);
        // Non-string values are turned into text, so a Gson number 30 comes back as "30.0".
        if (val != null) return val.toString();
        return "";
    }

    /**
     * Builds a PlayerStats holding only the fields that type selects; every other field keeps the
     * value a new PlayerStats starts with. The json must describe a JSON object, because its parse
     * result is used without a null check.
     */
    public static PlayerStats parseStats(String json, int type) {
        Object[] args = {json, type};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "115f12213508fd306996e3dd7baa060f", 4611686018427387904L)) {
            return (PlayerStats) PatchProxy.accessDispatch(args, null, redirect, true, "115f12213508fd306996e3dd7baa060f");
        }
        PlayerStats info = new PlayerStats();

        Map<String, Object> map = gson.fromJson(json, mapTypeToken.getType());

        // 大于 65536 的类型表示单项统计，否则按位标记各阶段统计
        if (type > 65536) {
            // Single-item types read only the playSingleInfo object, and each of 65537 to 65540
            // fills exactly one field; a type above 65540 leaves the result empty.
            if (map.containsKey("playSingleInfo")) {
                Object obj = map.get("playSingleInfo");
                if (obj instanceof Map) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> singleInfo = (Map<String, Object>) obj;
                    // For example, 65538 reads downloadCurrentSpeedKbps as a long into
                    // downloadSpeed; 65537 is the only single item read as a float.
                    if (type == 65537) {
                        info.videoDecodeFps = getFloat(singleInfo, "videoDecodeFps");
                    } else if (type == 65538) {
                        info.downloadSpeed = getLong(singleInfo, "downloadCurrentSpeedKbps");
                    } else if (type == 65539) {
                        info.tsFirstFrameDecoded = getLong(singleInfo, "tsFirstFrameDecoded");
                    } else if (type == 65540) {
                        info.tsFirstFrameForceScreen = getLong(singleInfo, "tsFirstFrameForceScreen");
                    }
                }
            }
        } else {
            // Bit 0x1 selects the common section. The bits are independent, so type 0x11 (17)
            // fills both the common and the prepared fields, while 65536 itself matches none of
            // the checked bits and returns an empty result.
            if ((type & 0x1) != 0 && map.containsKey("playCommonInfo")) {
                Object obj = map.get("playCommonInfo");
                // A section that is absent or is not a JSON object is skipped silently, leaving
                // its fields untouched.
                if (obj instanceof Map) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> playCommon = (Map<String, Object>) obj;
                    info.localCacheSize = getLong(playCommon, "localCacheSize");
                    info.audioCodec = getString(playCommon, "audioCodec");
                    info.videoRenderBytes = getLong(playCommon, "videoRenderBytes");
                    info.videoRenderRealBytes = getLong(playCommon, "videoRenderRealBytes");
                    // The JSON key bitrate feeds videoBitrate as a float, while audioBitrate is
                    // read as a long.
                    info.videoBitrate = getFloat(playCommon, "bitrate");
                    info.audioBitrate = getLong(playCommon, "audioBitrate");
                    info.width = getInt(playCommon, "width");
                    info.height = getInt(playCommon, "height");
                    info.videoCodec = getString(playCommon, "videoCodec");
                    // ip is taken from the playingHostIp key.
                    info.ip = getString(playCommon, "playingHostIp");
                    info.host = getString(playCommon, "host");
                    info.metaFps = getLong(playCommon, "fps");
                }
            }

            // Bit 0x10 (16) selects the prepared section; some keys differ from the field names,
            // e.g. stepFirstVideoPktReceived fills firstScreenTimePktReceive.
            if ((type & 0x10) != 0 && map.containsKey("playPreparedInfo")) {
                Object obj = map.get("playPreparedInfo");
                if (obj instanceof Map) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> preparedInfo = (Map<String, Object>) obj;
                    info.firstScreenCostDnsAnalyze = getLong(preparedInfo, "firstScreenCostDnsAnalyze");
                    info.firstScreenCostHttpConnect = getLong(preparedInfo, "firstScreenCostHTTPConnect");
                    info.firstScreenCostOpenInput = getLong(preparedInfo, "firstScreenCostOpenInput");
                    info.firstScreenCostFindStreamInfo = getLong(preparedInfo, "firstScreenCostFindStreamInfo");
                    info.firstScreenTimeHttpFstData = getLong(preparedInfo, "firstScreenCostHttpFstData");
                    info.firstScreenTimePktReceive = getLong(preparedInfo, "stepFirstVideoPktReceived");
                }
            }

            // Bit 0x100 (256) selects the rendering section; tsFirstFrameDecoded and
            // tsFirstFrameForceScreen here are the same fields that single-item types 65539 and
            // 65540 fill one at a time.
            if ((type & 0x100) != 0 && map.containsKey("playRenderingInfo")) {
                Object obj = map.get("playRenderingInfo");
                if (obj instanceof Map) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> renderingInfo = (Map<String, Object>) obj;
                    info.firstScreenCostDecodeFirstFrame = getLong(renderingInfo, "firstScreenCostDecodeFirstFrame");
                    info.firstScreenTimeCodecOpen = getLong(renderingInfo, "firstScreenCostOpenDecoder");
                    info.stepCostFirstFrameRender = getLong(renderingInfo, "firstScreenCostRenderFirstFrame");
                    info.totalCostFirstScreen = getLong(renderingInfo, "totalCostFirstScreen");
                    info.totalCostFirstForceScreen = getLong(renderingInfo, "totalCostFirstForceScreen");
                    info.firstScreenTimePreDecode = getLong(renderingInfo, "firstScreenCostPreDecode");
                    info.firstScreenTimeWaitForPlay = getLong(renderingInfo, "firstScreenCostWaitForPlay");
                    info.tsFirstFrameForceScreen = getLong(renderingInfo, "tsFirstFrameForceScreen");
                    info.tsFirstFrameScreen = getLong(renderingInfo, "tsFirstFrameScreen");
                    info.tsFirstFrameDecoded = getLong(renderingInfo, "tsFirstFrameDecoded");
                }
            }

            // Bit 0x1000 (4096) selects the done section; dropFrame and extraVodQosInfo are kept
            // as text, and hotFixInfo becomes an empty string when missing, as in fromDebugInfo.
            if ((type & 0x1000) != 0 && map.containsKey("playDoneInfo")) {
                Object obj = map.get("playDoneInfo");
                if (obj instanceof Map) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> doneInfo = (Map<String, Object>) obj;
                    info.dropFrame = getString(doneInfo, "dropFrame");
                    info.extraVodQosInfo = getString(doneInfo, "extraVodQosInfo");
                    info.videoRenderDroppedFrame = getInt(doneInfo, "videoRenderDroppedFrame");
                    info.decodeDroppedFrame = getInt(doneInfo, "decodeDroppedFrame");
                    info.hotFixInfo = getString(doneInfo, "hotFixInfo");
                }
            }
        }
        
        return info;
    }

    /**
     * Returns one long from the playSingleInfo object without building a PlayerStats. Only 65538,
     * 65539 and 65540 yield a value, using the same keys as parseStats; 65537, any type at or
     * below 65536, a missing section and a missing key all return 0.
     */
    public static long parseLongStat(String json, int type) {
        Object[] args = {json, type};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "8bbe08dcbba8d4acebcaa3534ff40cc0", 4611686018427387904L)) {
            return (Long) PatchProxy.accessDispatch(args, null, redirect, true, "8bbe08dcbba8d4acebcaa3534ff40cc0");
        }
        // The whole string is decoded on every call, even though only one value is read from it.
        Map<String, Object> map = gson.fromJson(json, mapTypeToken.getType());
        if ((type > 65536)) {
            if (map.containsKey("playSingleInfo")) {
                Object obj = map.get("playSingleInfo");
                if (obj instanceof Map) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> singleInfo = (Map<String, Object>) obj;
                    if (type == 65538) {
                        return getLong(singleInfo, "downloadCurrentSpeedKbps");
                    } else if (type == 65539) {
                        return getLong(singleInfo, "tsFirstFrameDecoded");
                    } else if (type == 65540) {
                        return getLong(singleInfo, "tsFirstFrameForceScreen");
                    }
                }
            }
        }
        return 0;
    }
}
