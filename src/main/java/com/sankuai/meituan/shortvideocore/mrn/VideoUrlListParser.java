/*
 * Turns a JSON string of video streams into a VideoStreamConfig that holds an H.265 list and an
 * H.264 list. parse reads the "h265" array only when H265Support reports support, always reads
 * "h264", and maps each element through parseUrls into a stream item. Any failure inside the try
 * block, including malformed JSON, yields null instead of a config.
 */
package com.sankuai.meituan.shortvideocore.mrn;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析H.264/H.265视频播放链接列表.
 */
public class VideoUrlListParser {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static VideoStreamConfig parse(final String param) {
        if (PatchProxy.isSupport(new Object[] { param }, null, changeQuickRedirect, true, "793ad6224f31e495b58454c270128f8e", 4611686018427387904L)) {
            return (VideoStreamConfig) PatchProxy.accessDispatch(new Object[] { param }, null, changeQuickRedirect, true, "793ad6224f31e495b58454c270128f8e");
        }
        try {
            JSONObject json = new JSONObject(param);
            // h265 stays null on devices without support, so the config then carries no H.265
            // streams.
            List<VideoStreamConfig.VideoStreamItem> h265 = null;
            if (H265Support.isSupported()) {
                // 只有支持H.265的时候, 才去解析H.265的视频播放链接
                h265 = parseUrls(json, true);
            }
            List<VideoStreamConfig.VideoStreamItem> h264 = parseUrls(json, false);
            return new VideoStreamConfig(h265, h264);
        } catch (Throwable t) {
            // Catching Throwable turns JSON errors and any failure from H265Support into a null
            // result for the caller.
            return null;
        }
    }

    private static List<VideoStreamConfig.VideoStreamItem> parseUrls(final JSONObject json, final boolean h265) throws Throwable {
        if (PatchProxy.isSupport(new Object[] { json, new Byte(h265 ? (byte) 1 : (byte) 0) }, null, changeQuickRedirect, true, "5a31f0850116ee6e8fbc19755787a4cb", 4611686018427387904L)) {
            return (List<VideoStreamConfig.VideoStreamItem>) PatchProxy.accessDispatch(new Object[] { json, new Byte(h265 ? (byte) 1 : (byte) 0) }, null, changeQuickRedirect, true, "5a31f0850116ee6e8fbc19755787a4cb");
        }
        JSONArray array = json.optJSONArray(h265 ? "h265" : "h264");
        // Only the h265 key may be absent; in that case there are no H.265 streams, and null is
        // returned rather than an empty list.
        if (array == null && h265) {
            return null;
        }
        // A missing or non-array "h264" value throws here, so parse
        // returns null.
        int length = array.length();
        List<VideoStreamConfig.VideoStreamItem> ret = new ArrayList<>(length);
        for (int i = 0; i < length; i++) {
            // getJSONObject throws if an element is not an object, which fails the whole parse
            // instead of skipping that element.
            JSONObject object = array.getJSONObject(i);
            VideoStreamConfig.VideoStreamItem item = new VideoStreamConfig.VideoStreamItem();
            // The primary url is added first, so it precedes every backup URL in the item. A
            // missing url still adds an empty string.
            item.addUrl(object.optString("url", ""));
            // -1 marks an unset bitrate or preload duration, while retry count, duration and size
            // default to 0.
            item.bitrate = object.optInt("bitrate", -1);
            item.preLoadDuration = object.optInt("preLoadDuration", -1);
            item.retryTimes = object.optInt("retryTimes", 0);
            item.isH265 = h265;
            item.duration = object.optInt("duration", 0);
            item.size = object.optInt("size", 0);
            JSONObject mvqInfo = object.optJSONObject("mvqInfo");
            if (mvqInfo != null) {
                item.score = mvqInfo.optDouble("score", 0.0);
                item.version = mvqInfo.optString("version", "unknown");
            }
            JSONArray backupUrls = object.optJSONArray("backupUrlList");
            // For example, url "u" with backupUrlList ["a","b"] yields the URLs u, a, b in that
            // order.
            int backupUrlLength = backupUrls != null ? backupUrls.length() : 0;
            for (int j = 0; j < backupUrlLength; j++) {
                item.addUrl(backupUrls.optString(j, ""));
            }
            ret.add(item);
        }
        return ret;
    }
}
