/*
 * Holds the media picker's settings and builds them from an Intent's extras or from a Bundle plus
 * Uri. fromIntent delegates to fromBundle. fromBundle starts from the field defaults and
 * overwrites them key by key through RouteUtils, mapping newer combined keys onto older separate
 * ones. It reads select durations in seconds when ElsaState is enabled and copies the first
 * SourceProvider's type and name. At the end it repairs inverted duration ranges and clamps the
 * compression quality.
 */
package com.sankuai.waimai.ugc.creator.manager;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.ugc.creator.utils.JsonMapParser;
import com.sankuai.waimai.ugc.creator.utils.RouteUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择器配置类，Intent解析相关内容
 */
public final class PickerConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String source = "other";
    private int mediaType = 0;//选择的类型(0-图片和视频都支持，1-仅仅支持图片， 2-仅仅支持视频)
    /**
     * fromBundle sets this to 0 for every new-style mode and reads it only from the legacy
     * sourceType key.
     */
    private int sourceType = 0;
    /**
     * fromBundle replaces this with the albumTitle key, and resolveAlbumTitle fills it by
     * mediaType when that read gives null.
     */
    private String albumTitle = "选择图片/视频";
    /**
     * Stays true only when fromBundle gets a null bundle; with a bundle, a missing enableCompress
     * key falls back to 0 and sets it false.
     */
    private boolean enableCompress = true;
    private int videoHeight = 540;
    /**
     * Kept within 1 to 100 by the final clamp in fromBundle.
     */
    private int compressQuality = 100;
    private int maxPicCount = 9;
    private int maxImageWidth = 1280;
    private int maxImageHeight = 5000;
    private int maxMediaCount = 9;
    private boolean enableAlbumVideoClip = false;
    private boolean enableCameraVideoClip = false;
    private boolean enableVideoFilter = false;
    /**
     * Durations are in milliseconds; fromBundle's range checks fall back to 3000–60000 for select
     * and clip and to 3000–15000 for record.
     */
    private int minSelectDuration = 3000;
    private int maxSelectDuration = 60000;
    private int minRecordDuration = 3000;
    private int maxRecordDuration = 15000;
    private int minClipDuration = 3000;
    private int maxClipDuration = 60000;
    private String businessInfo;
    /**
     * Stays null unless the judasValLab extra is a Map or a String.
     */
    private Map<String, Object> trackingParams;
    private String bizId;
    private String scene;
    private String resultPage = "";
    private String permissionToken = "";
    private String abilityType = "unknown";

    /**
     * The value -1, paired with an empty extraValue, means no SourceProvider entry was applied.
     */
    private int extraType = -1;
    private String extraValue = "";

    /**
     * Sets only the token; every other field keeps its declared default. fromIntent and fromBundle
     * pass an empty string, and fromBundle may overwrite it from the permissionToken key.
     */
    public PickerConfig(String permissionToken) {
        if (PatchProxy.isSupport(new Object[]{permissionToken}, this, changeQuickRedirect, false, "3f065dc28d229fd226acd61ecc9f9c2b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{permissionToken}, this, changeQuickRedirect, false, "3f065dc28d229fd226acd61ecc9f9c2b");
            return;
        }
        this.permissionToken = permissionToken;
    }

    public String getSource() {
        return source;
    }

    public String getAbilityType() {
        return abilityType;
    }

    public int getExtraType() {
        return extraType;
    }

    public String getExtraValue() {
        return extraValue;
    }

    public int getMediaType() {
        return mediaType;
    }

    public int getSourceType() {
        return sourceType;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public int getMaxPicCount() {
        return maxPicCount;
    }

    public int getMaxMediaCount() {
        return maxMediaCount;
    }

    public boolean isEnableAlbumVideoClip() {
        return enableAlbumVideoClip;
    }

    public boolean isEnableCameraVideoClip() {
        return enableCameraVideoClip;
    }

    public boolean isEnableVideoFilter() {
        return enableVideoFilter;
    }

    public int getMinSelectDuration() {
        return minSelectDuration;
    }

    public int getMaxSelectDuration() {
        return maxSelectDuration;
    }

    public int getMinRecordDuration() {
        return minRecordDuration;
    }

    public int getMaxRecordDuration() {
        return maxRecordDuration;
    }

    public int getMinClipDuration() {
        return minClipDuration;
    }

    public int getMaxClipDuration() {
        return maxClipDuration;
    }

    public Map<String, Object> getTrackingParams() {
        return trackingParams;
    }

    public String getResultPage() {
        return resultPage;
    }

    public String getPermissionToken() {
        return permissionToken;
    }

    public static PickerConfig fromIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, null, changeQuickRedirect, true, "d83716f6337757e84aa62af4bd44bfe7", 4611686018427387904L)) {
            return (PickerConfig) PatchProxy.accessDispatch(new Object[]{intent}, null, changeQuickRedirect, true, "d83716f6337757e84aa62af4bd44bfe7");
        }
        if (intent != null) {
            // No Uri is passed, so every lookup gets only the extras bundle and a null uri.
            return fromBundle(intent.getExtras(), null);
        }
        // A null intent gives an all-default config with an empty token.
        return new PickerConfig("");
    }

    /**
     * Acts only when albumTitle is null, which fromBundle allows by using null as the albumTitle
     * fallback. For example, mediaType 2 picks the video-only title, and any value other than 1 or
     * 2 picks the combined one.
     */
    private void resolveAlbumTitle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0a11803ca70f0682ce024438442fc7e4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0a11803ca70f0682ce024438442fc7e4");
            return;
        }
        if (albumTitle == null) {
            if (mediaType == 1) {
                albumTitle = "选择图片";
            } else if (mediaType == 2) {
                albumTitle = "选择视频";
            } else {
                albumTitle = "选择图片/视频";
            }
        }
    }


    /**
     * A null bundle skips every lookup and returns the defaults with an empty token, leaving
     * bizId, scene, businessInfo and trackingParams null. Otherwise order matters: later reads
     * fall back to earlier results, the biz 1002 rule needs source and abilityType already read,
     * and the range repairs must run after every duration is final.
     */
    public static PickerConfig fromBundle(Bundle bundle, Uri uri) {
        if (PatchProxy.isSupport(new Object[]{bundle, uri}, null, changeQuickRedirect, true, "f5a1b68dba2ebebc222a844688a375c4", 4611686018427387904L)) {
            return (PickerConfig) PatchProxy.accessDispatch(new Object[]{bundle, uri}, null, changeQuickRedirect, true, "f5a1b68dba2ebebc222a844688a375c4");
        }
        PickerConfig config = new PickerConfig("");
        if (bundle != null) {
            // 根据不同入参适配 mode 和 mediaType，sourceType
            int mode = RouteUtils.getIntParam(bundle, uri, "mode", -1);
            if (mode == -1) { // 新参数不存在, 兼容下旧入参
                config.mediaType = RouteUtils.getIntParam(bundle, uri, "mediaType", 0);
                config.sourceType = RouteUtils.getIntParam(bundle, uri, "sourceType", 0);
            } else {
                // For example, mode 1 gives mediaType 1 and sourceType 0; a mode outside 0 to 2,
                // such as 3, matches no branch and leaves both at their default 0.
                if (mode == 0) {
                    config.mediaType = 0;
                    config.sourceType = 0;
                } else if (mode == 1) {
                    config.mediaType = 1;
                    config.sourceType = 0;
                } else if (mode == 2) {
                    config.mediaType = 2;
                    config.sourceType = 0;
                }
            }

            // 根据不同入参适配 enableVideoClip，enableAlbumVideoClip，enableCameraVideoClip
            int enableVideoClipMode = RouteUtils.getIntParam(bundle, uri, "enableVideoClip", -1);
            if (enableVideoClipMode == -1) { // 新参数不存在, 兼容下旧入参
                config.enableAlbumVideoClip = RouteUtils.getIntParam(bundle, uri, "enableAlbumVideoClip", 0) == 1;
                config.enableCameraVideoClip = RouteUtils.getIntParam(bundle, uri, "enableCameraVideoClip", 0) == 1;
            } else {
                // Any value other than 1, such as 0 or 2, disables clipping for both album and
                // camera.
                boolean enableVc = enableVideoClipMode == 1;
                config.enableCameraVideoClip = enableVc;
                config.enableAlbumVideoClip = enableVc;
            }

            // 滤镜
            config.enableVideoFilter = RouteUtils.getIntParam(bundle, uri, "enableVideoFilter", 0) == 1;
            // 图片压缩
            config.enableCompress = RouteUtils.getIntParam(bundle, uri, "enableCompress", 0) == 1;
            // 选择素材标题
            config.albumTitle = RouteUtils.getStringParam(bundle, uri, "albumTitle", null);
            // Must follow both the albumTitle read and the mode mapping above, because the
            // fallback title depends on mediaType.
            config.resolveAlbumTitle();
            config.maxPicCount = RouteUtils.getIntParam(bundle, uri, "maxPicCount", config.maxPicCount);
            config.minSelectDuration = RouteUtils.getIntParam(bundle, uri, "minSelectDuration", config.minSelectDuration);
            config.maxSelectDuration = RouteUtils.getIntParam(bundle, uri, "maxSelectDuration", config.maxSelectDuration);
            // Elsa 模式下选择时长按秒传入
            if (ElsaState.isEnabled()) {
                // Read only in this mode; otherwise maxMediaCount keeps its default 9.
                config.maxMediaCount = RouteUtils.getIntParam(bundle, uri, "maxMediaCount", config.maxMediaCount);
                // Reads the same keys again, using the current millisecond value divided into
                // seconds as the fallback. With no key, 3000 becomes fallback 3 and then 3000
                // again. With key value 5, the earlier read stored 5 ms, the fallback 0 is ignored
                // because the key exists, and 5 × 1000 gives 5000.
                config.minSelectDuration = RouteUtils.getIntParam(bundle, uri, "minSelectDuration", config.minSelectDuration / 1000) * 1000;
                config.maxSelectDuration = RouteUtils.getIntParam(bundle, uri, "maxSelectDuration", config.maxSelectDuration / 1000) * 1000;
            }
            config.minRecordDuration = RouteUtils.getIntParam(bundle, uri, "minRecordDuration", config.minRecordDuration);
            config.maxRecordDuration = RouteUtils.getIntParam(bundle, uri, "maxRecordDuration", config.maxRecordDuration);
            config.minClipDuration = RouteUtils.getIntParam(bundle, uri, "minClipDuration", config.minClipDuration);
            config.maxClipDuration = RouteUtils.getIntParam(bundle, uri, "maxClipDuration", config.maxClipDuration);
            config.compressQuality = RouteUtils.getIntParam(bundle, uri, "compressQuality", config.compressQuality);
            config.maxImageWidth = RouteUtils.getIntParam(bundle, uri, "maxImageWidth", config.maxImageWidth);
            config.maxImageHeight = RouteUtils.getIntParam(bundle, uri, "maxImageHeight", config.maxImageHeight);
            config.resultPage = RouteUtils.getStringParam(bundle, uri, "result_page", config.resultPage);

            Serializable serializable = bundle.getSerializable("judasValLab");
            if (serializable instanceof Map) {
                // A Map extra is cast and stored as the same object; a String is parsed by
                // JsonMapParser; any other type, or no extra, leaves trackingParams null.
                config.trackingParams = (HashMap<String, Object>) serializable;
            } else if (serializable instanceof String) {
                // 兼容原来的API
                config.trackingParams = JsonMapParser.toMap((String) serializable);
            }
            config.videoHeight = RouteUtils.getIntParam(bundle, uri, "videoP", config.videoHeight);
            config.permissionToken = RouteUtils.getStringParam(bundle, uri, "permissionToken", config.permissionToken);

            // biz is read as an int and turned into text, so the fallback becomes "-1" and the
            // 1002 check below compares strings.
            config.bizId = String.valueOf(RouteUtils.getIntParam(bundle, uri, "biz", -1));
            config.scene = RouteUtils.getStringParam(bundle, uri, "scene", "-1");
            config.source = RouteUtils.getStringParam(bundle, uri, "source", "other");
            config.abilityType = RouteUtils.getStringParam(bundle, uri, "ability_type", "unknown");

            // 外部可定制额外extra, 默认检索到哪个实现就取哪个
            List<SourceProvider> providers = com.sankuai.waimai.router.a_2.a(SourceProvider.class);
            if (providers != null && !providers.isEmpty()) {
                // Only the first element of the list is used; a null or empty list leaves
                // extraType at -1 and extraValue empty.
                SourceProvider sourceProvider = providers.get(0);
                config.extraType = sourceProvider.getSourceType();
                // A null name is stored as an empty string, so extraValue is never null after this
                // branch.
                config.extraValue = sourceProvider.getSourceName() == null ? "" : sourceProvider.getSourceName();
            }

            // biz 1002 且未指定 ability_type 时的兼容处理
            if (config.bizId.equals("1002") && config.abilityType.equals("unknown")) {
                // Replaces any source read above as well, but only when abilityType resolved to
                // unknown for biz 1002.
                config.source = "msipicker";
                config.abilityType = "ugcpicker";
            }

            config.businessInfo = RouteUtils.getStringParam(bundle, uri, "businessInfo", "");

            // 各选项默认值做非法保护
            if (config.minSelectDuration >= config.maxSelectDuration) {
                // Both ends reset together. For example, min 60000 with max 60000 fails the check
                // and becomes 3000 and 60000.
                config.minSelectDuration = 3 * 1000;
                config.maxSelectDuration = 60 * 1000;
            }
            // 兼容下划线形式的录制时长参数
            if (config.minRecordDuration == 3 * 1000) {
                // A value still equal to 3000, whether by default or passed as 3000, lets the
                // snake_case key replace it; for example, min_record_duration 5000 gives 5000.
                config.minRecordDuration = RouteUtils.getIntParam(bundle, uri, "min_record_duration", 3 * 1000);
            }
            if (config.maxRecordDuration == 15 * 1000) {
                config.maxRecordDuration = RouteUtils.getIntParam(bundle, uri, "max_record_duration", 15 * 1000);
            }

            // Runs after the snake_case reads so that those values are checked too.
            if (config.minRecordDuration >= config.maxRecordDuration) {
                config.minRecordDuration = 3 * 1000;
                config.maxRecordDuration = 15 * 1000;
            }
            if (config.minClipDuration >= config.maxClipDuration) {
                config.minClipDuration = 3 * 1000;
                config.maxClipDuration = 60 * 1000;
            }
            // Clamps to 1..100; for example, 0 becomes 1 and 150 becomes 100.
            config.compressQuality = Math.min(100, Math.max(1, config.compressQuality));
        }
        return config;
    }

}
