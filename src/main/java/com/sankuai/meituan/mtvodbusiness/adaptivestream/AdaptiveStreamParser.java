/*
 * Builds a StreamSelector from a VodVideoInfo by trying its stream descriptions in a fixed
 * priority order and then falling back to plain URLs. Two JSON shapes are read. In the
 * adaptation-set form, each representation's codec decides whether it goes to the H.265 or the
 * H.264 list. The legacy form has separate "h265" and "h264" arrays. Every parse path swallows
 * exceptions and returns null, so a malformed or empty description simply lets the next source be
 * tried; the adaptation-set path also stores a play token globally and may attach an HLS manifest
 * to a variant.
 */
package com.sankuai.meituan.mtvodbusiness.adaptivestream;

import android.text.TextUtils;

import com.sankuai.meituan.mtvodbusiness.VodVideoInfo;
import com.sankuai.meituan.mtvodbusiness.adaptivestream.temp.ksmanifest.KsVodManifest;
import com.sankuai.meituan.mtvodbusiness.basic.BusinessConfig;
import com.sankuai.meituan.mtvodbusiness.playcontrol.PlayControlConfig;
import com.sankuai.meituan.mtvodbusiness.playcontrol.PlayToken;
import com.sankuai.meituan.mtvodbusiness.utils.LogUtils2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdaptiveStreamParser {

    /**
     * Parses the legacy form from a string; a malformed string or a result with no usable streams
     * yields null instead of an exception.
     */
    private static StreamSelector fromJsonString(String data) {
        try {
            return parseLegacyInfo(new JSONObject(data));
        } catch (Throwable throwable) {
            // ignore
        }
        return null;
    }

    /**
     * Sources are tried in order: extra JSON object, extra stream string, legacy adaptation
     * object, legacy adaptation string, codec-specific URLs, then the plain video URL. Each later
     * step runs only while the selector is still null, so the first source that yields a variant
     * with a URL wins. The last fallback always returns a selector, even for an empty plain URL;
     * then both lists are null and nextSource returns null.
     */
    public static StreamSelector createFromVideoInfo(VodVideoInfo videoInfo) {
        String adaptationString = videoInfo.getAdaptationStream();
        JSONObject adaptationJsonObject = videoInfo.getAdaptationJsonObject();
        String extraStreamString = videoInfo.getExtraStreamUrl();
        JSONObject extraJsonObject = videoInfo.getExtraJsonObject();
        String simpleUrl = videoInfo.getVideoUrl();
        String h264SimpleUrl = videoInfo.getVideoUrlH264();
        String h265SimpleUrl = videoInfo.getVideoUrlH265();
        LogUtils2.log("AdaptationStreamUtil", "createFromMTVBVideoInfo : " +
                (videoInfo != null ? videoInfo.toString() : null));

        StreamSelector selector = null;

        if (extraJsonObject != null) {
            selector = parseAdaptationSet(extraJsonObject);
        }

        if (selector == null && !TextUtils.isEmpty(extraStreamString)) {
            selector = parseAdaptationString(extraStreamString);
        }

        if (selector == null && (adaptationJsonObject != null)) {
            selector = parseLegacyInfo(adaptationJsonObject);
        }

        if (selector == null && !TextUtils.isEmpty(adaptationString)) {
            selector = fromJsonString(adaptationString);
        }

        // Either URL alone is enough here; an empty one leaves its list null because
        // createSingleUrlList returns null for it.
        if (selector == null && (!TextUtils.isEmpty(h264SimpleUrl) || !TextUtils.isEmpty(h265SimpleUrl))) {
            selector = new StreamSelector(h264SimpleUrl, h265SimpleUrl);
        }

        if (selector == null) {
            selector = new StreamSelector(simpleUrl, "");
        }

        return selector;
    }

    /**
     * If both codec lists come back null, the StreamSelector constructor throws, and the catch
     * turns that into null so the caller moves on to the next source.
     */
    private static StreamSelector parseLegacyInfo(JSONObject adaptationObj) {
        try {
            List<StreamSelector.StreamVariant> h265Streams = parseStreamList(adaptationObj, true);
            List<StreamSelector.StreamVariant> h264Streams = parseStreamList(adaptationObj, false);
            return new StreamSelector(h265Streams, h264Streams);
        } catch (Throwable throwable) {
            // ignore
        }
        return null;
    }

    /**
     * A missing array makes length() throw, and any item that is not a JSON object aborts the
     * whole list; both cases end in null. Items whose primary and backup URLs are all empty are
     * dropped, and a list with nothing left also returns null, never an empty list.
     */
    private static List<StreamSelector.StreamVariant> parseStreamList(JSONObject streamObj, boolean isH265) {
        try {
            JSONArray h265Array = streamObj.optJSONArray(isH265 ? "h265" : "h264");
            int arrayLength = h265Array.length();
            List<StreamSelector.StreamVariant> streamList = new ArrayList<>(arrayLength);
            for (int i = 0; i < arrayLength; i++) {
                JSONObject streamItem = h265Array.getJSONObject(i);
                StreamSelector.StreamVariant streamVariant = new StreamSelector.StreamVariant();
                streamVariant.addUrl(streamItem.optString("url", ""));
                // Missing numbers get defaults: -1 for bitrate and preLoadDuration, and 0 for
                // retryTimes, which lets a variant serve exactly one URL before it counts as
                // exhausted.
                streamVariant.bitrate = streamItem.optInt("bitrate", -1);
                streamVariant.preLoadDuration = streamItem.optInt("preLoadDuration", -1);
                streamVariant.retryTimes = streamItem.optInt("retryTimes", 0);
                streamVariant.passthrough = streamItem.optString("passthrough", "");
                streamVariant.decodeMode = streamItem.optInt("decodeMode", 0);
                streamVariant.predictedDurationLevel = streamItem.optInt("predictedDurationLevel", 0);
                // Here the codec family comes from which array the item sits in, not from its
                // "codec" field, which is stored separately in lowercase.
                streamVariant.isH265 = isH265;
                streamVariant.codec = streamItem.optString("codec", "").toLowerCase();
                streamVariant.decodeExtraData = streamItem.optString("decodeExtraDataB64", "");
                streamVariant.container = streamItem.optString("container", "");
                // The play-control strategy is only read when reporting is switched on; otherwise
                // the field stays null.
                if (BusinessConfig.getInstance().isReportPlayControlStrategy())
                    streamVariant.playcontrolStrategy = streamItem.optString("playcontrolStrategy", "");
                streamVariant.qualitySensitivity = streamItem.optInt("qualitySensitivity", 0);
                streamVariant.duration = streamItem.optInt("duration", 0);
                streamVariant.size = streamItem.optInt("size", 0);
                streamVariant.transcodeLabel = streamItem.optString("transcodeLabel", "none");

                JSONObject mvqInfo = streamItem.optJSONObject("mvqInfo");
                if (mvqInfo != null) {
                    streamVariant.mvqScore = mvqInfo.optDouble("score", 0.0);
                    streamVariant.mvqVersion = mvqInfo.optString("version", "unknown");
                }

                // Backup URLs are queued after the primary URL, so nextCandidate hands them out
                // later; empty entries are skipped by addUrl.
                JSONArray backupArray = streamItem.optJSONArray("backupUrlList");
                int backupArrayLen = backupArray != null ? backupArray.length() : 0;
                for (int j = 0; j < backupArrayLen; j++) {
                    streamVariant.addUrl(backupArray.optString(j, ""));
                }
                if (streamVariant.urls != null && streamVariant.urls.size() != 0) {
                    streamList.add(streamVariant);
                }
            }
            return streamList.size() > 0 ? streamList : null;
        } catch (Throwable throwable) {
            // ignore
        }
        return null;
    }

    private static StreamSelector parseAdaptationString(String adaptationString) {
        try {
            JSONObject adaptationsObj = new JSONObject(adaptationString);
            return parseAdaptationSet(adaptationsObj);
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Only the first adaptationSet entry is used. An absent or empty adaptationSet builds a
     * selector from two empty lists, whose constructor throws, so this method returns null in that
     * case too.
     */
    private static StreamSelector parseAdaptationSet(JSONObject adaptationsObj) {
        try {
            List<StreamSelector.StreamVariant> h265Streams = new ArrayList<>();
            List<StreamSelector.StreamVariant> h264Streams = new ArrayList<>();
            // The play token is stored before anything else is validated, so it is kept even when
            // parsing later fails.
            String playToken = adaptationsObj.optString("playToken", "");
            if (!TextUtils.isEmpty(playToken)) {
                PlayToken.setPlayToken(playToken);
            }
            JSONArray adaptationSet = adaptationsObj.optJSONArray("adaptationSet");
            if (adaptationSet == null || adaptationSet.length() <= 0) {
                return new StreamSelector(h265Streams, h264Streams);
            }

            JSONArray representation = adaptationSet.getJSONObject(0).optJSONArray("representation");
            if (representation != null && representation.length() > 0) {
                int length = representation.length();
                for (int i = 0; i < length; i++) {
                    JSONObject representationItem = representation.getJSONObject(i);


                    StreamSelector.StreamVariant streamVariant = new StreamSelector.StreamVariant();
                    streamVariant.addUrl(representationItem.optString("url", ""));
                    streamVariant.bitrate = representationItem.optInt("bitrate", -1);
                    streamVariant.preLoadDuration = representationItem.optInt("preLoadDuration", -1);
                    streamVariant.retryTimes = representationItem.optInt("retryTimes", 0);
                    streamVariant.passthrough = representationItem.optString("passthrough", "");
                    streamVariant.decodeMode = representationItem.optInt("decodeMode", 0);
                    streamVariant.predictedDurationLevel = representationItem.optInt("predictedDurationLevel", 0);
                    // A representation counts as H.265 only when its codec is "h265" in any letter
                    // case; every other codec, including a missing one, goes to the H.264 list.
                    streamVariant.isH265 = "h265".equals(representationItem.optString("codec", "").toLowerCase());
                    streamVariant.codec = representationItem.optString("codec", "").toLowerCase();
                    streamVariant.decodeExtraData = representationItem.optString("decodeExtraDataB64", "");
                    streamVariant.container = representationItem.optString("container", "");
                    if (BusinessConfig.getInstance().isReportPlayControlStrategy())
                        streamVariant.playcontrolStrategy = representationItem.optString("playcontrolStrategy", "");
                    streamVariant.qualitySensitivity = representationItem.optInt("qualitySensitivity", 0);
                    streamVariant.m3u8Slice = representationItem.optString("m3u8Slice", "");
                    streamVariant.width = representationItem.optInt("width", 0);
                    streamVariant.height = representationItem.optInt("height", 0);
                    streamVariant.fps = representationItem.optInt("fps", 0);
                    streamVariant.duration = representationItem.optInt("duration", 0);
                    streamVariant.size = representationItem.optInt("size", 0);
                    streamVariant.transcodeLabel = representationItem.optString("transcodeLabel", "none");
                    // The manifest is built before the backup URLs are added, so at this point
                    // urls holds at most the primary URL. Once manifestJson is non-empty,
                    // selectFastestVariant reads the duration through parseDurationFrom instead of
                    // parseDuration.
                    if (isHlsEnabled(streamVariant.container)) {
                        KsVodManifest manifest = KsVodManifest.fromMultiUrlModule(streamVariant);
                        if (manifest != null)
                            streamVariant.manifestJson = manifest.toJsonString();
                    }

                    JSONObject mvqInfo = representationItem.optJSONObject("mvqInfo");
                    if (mvqInfo != null) {
                        streamVariant.mvqScore = mvqInfo.optDouble("score", 0.0);
                        streamVariant.mvqVersion = mvqInfo.optString("version", "unknown");
                    }

                    JSONArray backupArray = representationItem.optJSONArray("backupUrlList");
                    int backupArrayLen = backupArray != null ? backupArray.length() : 0;
                    for (int j = 0; j < backupArrayLen; j++) {
                        streamVariant.addUrl(backupArray.optString(j, ""));
                    }
                    // If every representation is dropped here, the constructor below throws and
                    // the method returns null.
                    if (streamVariant.urls != null && streamVariant.urls.size() != 0) {
                        if (streamVariant.isH265) {
                            h265Streams.add(streamVariant);
                        } else {
                            h264Streams.add(streamVariant);
                        }
                    }
                }
            }

            return new StreamSelector(h265Streams, h264Streams);
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Requires the container to be exactly "hls" (case-sensitive; null gives false) and the basic
     * play-control feature to be on.
     */
    public static boolean isHlsEnabled(String containerFormat) {
        if (!TextUtils.equals("hls", containerFormat)) {
            return false;
        }


        if (!PlayControlConfig.getInstance().isBasicFeatureEnabled()) {
            return false;
        }
        return true;
    }
}
