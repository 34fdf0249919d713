/*
 * Holds the H.265 and H.264 variant lists for one video and hands out playable URLs one at a time
 * through nextSource. Each variant carries its own URL queue and retry budget. nextSource keeps
 * drawing from the current variant until it runs out of URLs or attempts, then removes a new
 * variant from the preferred non-empty list, with H.265 first. Choosing that variant may involve a
 * one-time duration-based or bitrate-based pick and a load-level downgrade. Lists and URL queues
 * are consumed as they are used, so no variant or URL is handed out twice.
 */
package com.sankuai.meituan.mtvodbusiness.adaptivestream;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.sankuai.meituan.mtvodbusiness.basic.BusinessConfig;
import com.sankuai.meituan.mtvodbusiness.playcontrol.PlayControlConfig;
import com.sankuai.meituan.mtvodbusiness.playcontrol.bitrateselect.BitrateSelectManager;
import com.sankuai.meituan.mtvodbusiness.playcontrol.bitrateselect.LoadLevelManager;
import com.sankuai.meituan.mtvodbusiness.utils.DurationUtils;
import com.sankuai.meituan.mtvodbusiness.utils.LogUtils2;

import java.util.ArrayList;
import java.util.List;

public class StreamSelector {
    /**
     * Either list may be null; variants are removed from them as nextSource takes them.
     */
    public List<StreamVariant> h264Streams;
    public List<StreamVariant> h265Streams;
    private StreamVariant currentVariant;
    /**
     * Set the first time the H.265 speed-loss selection runs, so that selection happens at most
     * once per selector.
     */
    private boolean bitrateSwitched;

    /**
     * Note the parameter order: H.264 comes first here, but H.265 comes first in the list
     * constructor. An empty URL leaves its list null.
     */
    public StreamSelector(String h264Url, String h265Url) {
        h264Streams = createSingleUrlList(h264Url, false);
        h265Streams = createSingleUrlList(h265Url, true);
    }

    /**
     * Input where both lists are null or empty is rejected with a RuntimeException; the parser
     * relies on this to turn an unusable description into null.
     */
    public StreamSelector(List<StreamVariant> h265, List<StreamVariant> h264) throws Exception {
        int h265Len = h265 != null ? h265.size() : 0;
        int h264Len = h264 != null ? h264.size() : 0;
        if (h265Len == 0 && h264Len == 0) {
            throw new RuntimeException("无效数据");
        }
        this.h265Streams = h265;
        this.h264Streams = h264;
    }

    private List<StreamVariant> createSingleUrlList(String url, boolean
            isH265) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        StreamVariant variant = new StreamVariant();
        variant.addUrl(url);
        variant.isH265 = isH265;
        // The anonymous ArrayList subclass is still mutable, which nextSource needs because it
        // removes chosen variants.
        return new ArrayList<StreamVariant>() {
            {
                add(variant);
            }
        };
    }

    // typeHolder[0] is set to 1 for the H.265 list and 0 for the H.264 list
    private List<StreamVariant> pickNonEmptyList(int[] typeHolder) {
        if (h265Streams != null && h265Streams.size() > 0) {
            typeHolder[0] = 1;
            return h265Streams;
        } else if (h264Streams != null && h264Streams.size() > 0) {
            typeHolder[0] = 0;
            return h264Streams;
        } else {
            return null;
        }
    }

    // True when a new variant has to be taken from the lists
    private boolean hasPendingUrls() {
        // Exhausted means attemptCount has passed retryTimes; a negative retryTimes never
        // exhausts, so such a variant lasts until its URLs are gone.
        return currentVariant == null || currentVariant.urls == null || currentVariant.urls.size() == 0 || currentVariant.isRetryExhausted();
    }

    /**
     * Returns the variant whose first URL gives the largest positive duration from DurationUtils,
     * using the manifest when one is attached. Ties keep the earlier variant, and null comes back
     * when no duration is above zero. Each variant in the list must have at least one URL.
     */
    public StreamVariant selectFastestVariant(List<StreamVariant> items) {
        if (items == null || items.isEmpty()) {
            return null;
        }
        long maxDuration = 0L;
        StreamVariant target = null;
        for (StreamVariant item : items) {
            long duration;
            if (TextUtils.isEmpty(item.manifestJson)) {
                duration = DurationUtils.parseDuration(item.urls.get(0));
            } else {
                duration = DurationUtils.parseDurationFrom(item.urls.get(0), item.manifestJson);
            }
            if (duration > maxDuration) {
                target = item;
                maxDuration = duration;
            }
        }
        return target;
    }

    /**
     * If the current variant can still serve, its next URL is returned without any new selection.
     * Otherwise a variant is removed from the chosen list by one of three paths: the one-time
     * speed-loss pick for H.265 on a non-retry call, a load-level downgrade pick, or simply the
     * head. qualitySensitivity is read from the head of the list, not from the variant that ends
     * up chosen.
     */
    public AdaptiveStreamItem nextSource(boolean retryEnabled, boolean fromUser) {
        if (hasPendingUrls()) {
            int[] typeHolder = new int[1];
            List<StreamVariant> list = pickNonEmptyList(typeHolder);
            if (list == null) {
                return null;
            }
            StreamVariant variant = list.get(0);
            int qualitySensitivity = variant.qualitySensitivity;
            if (!retryEnabled && !bitrateSwitched && typeHolder[0] == 1 && PlayControlConfig.getInstance().isSpeedLossEnabled()) {
                bitrateSwitched = true;
                StreamVariant v = selectVariant(list);
                // When a downgrade is needed, downgradeItem decides between the speed-loss pick
                // and the load-level pick; a null result falls back to the speed-loss pick.
                if (LoadLevelManager.getInstance().needDowngrade(retryEnabled, fromUser, qualitySensitivity)) {
                    StreamVariant d = LoadLevelManager.getInstance().selectStreamItem(list);
                    StreamVariant result = LoadLevelManager.getInstance().downgradeItem(v, d);
                    if (result == null) result = v;
                    if (result != null) list.remove(result);
                    currentVariant = result;
                } else {
                    if (v != null) list.remove(v);
                    currentVariant = v;
                }
            } else if (LoadLevelManager.getInstance().needDowngrade(retryEnabled, fromUser, qualitySensitivity)) {
                // A null pick from selectStreamItem falls back to the head of the list.
                StreamVariant v = LoadLevelManager.getInstance().selectStreamItem(list);
                if (v == null) v = list.get(0);
                list.remove(v);
                currentVariant = v;
            } else {
                currentVariant = list.remove(0);
                if (BusinessConfig.getInstance().isDowngradeLoadLevelEnabled()) {
                    currentVariant.selectionType = 0;
                }
            }
        }
        // A null selection returns null for this call even if the lists still hold variants.
        if (currentVariant == null)
            return null;
        if (BusinessConfig.getInstance().isDowngradeLoadLevelEnabled())
            currentVariant.strategyTag = LoadLevelManager.getInstance().getLoadInfoText();
        return currentVariant.nextCandidate();
    }

    @Deprecated
    public AdaptiveStreamItem nextSource(boolean retry) {
        return nextSource(retry, false);
    }

    /**
     * Tries the duration-based pick first, then BitrateSelectManager, then the head of the list,
     * which the caller guarantees is non-empty. When reporting is on, selectionType records how
     * the pick was made: 0 for the head, 1 for a duration pick, 2 for a bitrate pick other than
     * the head.
     */
    private StreamVariant selectVariant(@NonNull List<StreamVariant> variantsInList) {
        long start = System.currentTimeMillis();
        StreamVariant cached = selectFastestVariant(variantsInList);
        long tmp = System.currentTimeMillis();
        if (cached != null) {
            LogUtils2.log("VOD_BUSINESS_SELECT_URL", "read cache url hit: " + cached.urls + " cost: " + (tmp - start));
            if (BusinessConfig.getInstance().isReportPlayControlStrategy()) {
                if (!variantsInList.isEmpty() && variantsInList.get(0) == cached) {
                    cached.selectionType = 0;
                } else {
                    cached.selectionType = 1;
                }
            }
            return cached;
        }
        long tmp2 = System.currentTimeMillis();
        StreamVariant target = BitrateSelectManager.getInstance().pickStreamByBitrate(variantsInList);
        tmp = System.currentTimeMillis();
        if (target == null) {
            target = variantsInList.get(0);
        }
        if (BusinessConfig.getInstance().isReportPlayControlStrategy()) {
            if (!variantsInList.isEmpty()) {
                if (target == variantsInList.get(0)) {
                    target.selectionType = 0;
                } else {
                    target.selectionType = 2;
                }
            }
        }
        LogUtils2.log("VOD_BUSINESS_SELECT_URL", "select url " + target + " cost: " + (tmp - tmp2));
        return target;
    }

    public static class StreamVariant {
        /**
         * Counts calls to nextCandidate, including calls that found no URL.
         */
        private int attemptCount;
        public List<String> urls;
        public int bitrate;
        public int preLoadDuration;
        public int retryTimes;
        public String passthrough;
        public int decodeMode;
        public int predictedDurationLevel;
        public boolean isH265;
        public String codec;
        public String decodeExtraData;
        public String container;
        public String playcontrolStrategy;
        public int qualitySensitivity;
        public String m3u8Slice;
        public int width;
        public int height;
        public int fps;
        public int duration;
        public int size;
        public String transcodeLabel;
        public double mvqScore;
        public String mvqVersion;

        public int selectionType;
        public String strategyTag;
        public String manifestJson;

        /**
         * manifestJson starts empty, so selectFastestVariant uses the plain-URL path unless a
         * manifest is attached.
         */
        public StreamVariant() {
            decodeMode = 0;
            manifestJson = "";
            attemptCount = 0;
            predictedDurationLevel = 0;
        }

        public boolean isRetryExhausted() {
            return attemptCount > retryTimes && retryTimes >= 0;
        }

        /**
         * Example with retryTimes 1 and three URLs: the first call returns the first URL and sets
         * attemptCount to 1, and the second call returns the second URL and sets it to 2. The
         * variant is then exhausted, so its third URL is never used.
         */
        public AdaptiveStreamItem nextCandidate() {
            if (attemptCount > retryTimes && retryTimes >= 0)
                return null;
            attemptCount++;
            // URLs are consumed from the front, so the primary URL is tried before the backups.
            String url = (urls == null || urls.size() == 0) ? null : urls.remove(0);
            return TextUtils.isEmpty(url) ? null : new AdaptiveStreamItem(url, this);
        }

        /**
         * Empty URLs are ignored and the list is created lazily, so urls stays null for a variant
         * that never got a URL.
         */
        public void addUrl(String url) {
            if (TextUtils.isEmpty(url))
                return;
            if (urls == null)
                urls = new ArrayList<String>();
            urls.add(url);
        }
    }
}
