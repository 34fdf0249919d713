/*
 * Holds the current MsiConfig snapshot, built by a lenient Gson from JSON passed to updateConfig
 * or pushed under the Horn key msi_config_android. Each successful parse replaces the whole
 * snapshot. Empty input or a parse error keeps the previous one, and keys the JSON omits keep the
 * field defaults of MsiConfig and its nested classes. The static helpers read the current snapshot
 * and delegate to the nested location, media and camera settings. Each of those grants access when
 * its global switch is on, or when the bundle or class name is listed.
 */
package com.meituan.msi.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.msi.bean.MsiResult;
import com.meituan.msi.log.MsiLog;
import com.sankuai.common.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * msi 配置管理器
 */
public class MsiConfigManager {

    private static final Gson gson = new GsonBuilder().setLenient().create();
    /**
     * Starts with defaults so the helpers work before any JSON arrives; the snapshot is replaced
     * whole and read without locks, with volatile publishing each new reference.
     */
    private static volatile MsiConfig config = new MsiConfig();

    public static void updateConfig(String configJson) {
        parseConfig(configJson);
    }

    public static MsiConfig getConfig() {
        return config;
    }

    public static void registerHornCallback() {

        Horn.register("msi_config_android", new HornCallback() {
            @Override
            public void onChanged(boolean b, String result) {
                MsiLog.log("msi_config_android onChanged result=" + result);
                // Logs every callback, but applies the result only when the first flag is true.
                if (b) {
                    updateConfig(result);
                }
            }
        });
    }

    private static void parseConfig(String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        MsiConfig item = null;
        try {
            item = gson.fromJson(result, MsiConfig.class);

        } catch (Exception e) {
            e.printStackTrace();
            MsiLog.log("msi_config_android exception = " + e.getMessage());
        }
        if (item != null) {
            // Only the reference swap is locked; readers go through the volatile field instead.
            synchronized (MsiConfig.class) {
                config = item;
            }
        }
    }

    public static boolean isLocationEnabled(String pkgName) {
        return getConfig().locationConfig.isGrayEnabled(pkgName);
    }

    public static boolean isMediaEnabled(String pkgName, String permission) {
        return getConfig().mediaConfig.isMediaGrayEnabled(pkgName, permission);
    }

    /**
     * With switchEdfu on, every class name passes; otherwise only names in switchEdfuBundleList
     * pass, and a null name or null list gives false.
     */
    public static boolean isCameraBundleEnabled(String className) {
        if (getConfig().cameraConfig.edfuSwitch) {
            return true;
        }

        if (getConfig().cameraConfig.edfuBundleList != null && className != null) {
            return getConfig().cameraConfig.edfuBundleList.contains(className);
        }
        return false;
    }


    public static void attachTaskId(MsiResult result, String taskId) {
        // When enabled, any existing innerData on the result is replaced by a map holding only
        // taskId; when disabled, the result is left untouched.
        if (config.enableNetInnerData) {
            Map data = new HashMap<>();
            data.put("taskId", taskId);
            result.innerData = data;
        }
    }

    public static class MsiConfig {

        @SerializedName("handle_knb_data_bundles")
        public List<String> knbDataBundles;

        @SerializedName("bundle_ids_for_new_screen_height")
        public List<String> bundleIdsForNewScreenHeight;

        @SerializedName("bundle_ids_for_old_screen_height")
        public List<String> bundleIdsForOldScreenHeight;

        @SerializedName("enableBusinessCodeApp")
        public List<String> enableBusinessCodeApp = Collections.singletonList("com.sjst.xgfe.android.kmall");

        @SerializedName("enable_container_loader_provider")
        public boolean enableContainerLoaderProvider = false;

        /**
         * getAppAuthorizeSetting 缓存结果，权限变化时再刷新
         */
        @SerializedName("enable_authorize_cache")
        public boolean enableAuthorizeCache = false;

        @SerializedName("is_report_log_size_enable")
        public boolean reportLogSizeEnable = false;

        @SerializedName("report_log_size_threshold")
        public long reportLogSizeThreshold = 50 * 1024 * 1024L;

        @SerializedName("logan_data_enable")
        public boolean loganDataEnable = true;
        
        @SerializedName("api_logan_max_size")
        public int apiLoganMaxSize = 4000;

        @SerializedName("openLink_msi_on_ui_thread")
        public boolean openLinkMsiOnUiThread = true;

        @SerializedName("openLink_container_on_ui_thread")
        public boolean openLinkContainerOnUiThread = false;

        @SerializedName("msi_black_list_events")
        public List<String> blackListEvents;

        @SerializedName("enable_canvasview_anr_repair")
        public boolean enableCanvasviewAnrRepair = false;

        @SerializedName("is_audio_support_asset_file")
        public boolean audioSupportAssetFile = true;

        @SerializedName("shared_storage_channel_sample_rate")
        public float sharedStorageChannelSampleRate;

        @SerializedName("is_get_new_geo_location")
        public boolean getNewGeoLocation = true;

        @SerializedName("get_interval_below_api24")
        public int getIntervalBelowApi24 = 12;

        @SerializedName("get_interval_above_api25")
        public int getIntervalAboveApi25 = 2;

        @SerializedName("switch_old_choose_media")
        public boolean switchOldChooseMedia = false;

        /**
         * 是否移除定位mock参数
         */
        @SerializedName("is_remove_location_mock")
        public boolean removeLocationMock = true;


        @SerializedName("get_picture_name_list")
        public List<String> pictureNameList;

        @SerializedName("get_device_room_List")
        public List<String> deviceRoomList;

        @SerializedName("fold_device_list")
        public List<String> foldDeviceList;

        @SerializedName("flip_device_list")
        public List<String> flipDeviceList;

        @SerializedName("support_knb_image_info")
        public boolean supportKnbImageInfo = true;

        @SerializedName("cutout_device_list")
        public List<String> cutoutDeviceList;

        @SerializedName("phone_device_list")
        public List<String> phoneDeviceList;

        @SerializedName("default_use_new_screen_height")
        public boolean defaultUseNewScreenHeight = false;

        @SerializedName("noCommonParamKeyReportSampleRate")
        public float noCommonParamKeyReportSampleRate = 0.001F;

        @SerializedName("apiCallTagExpiredTime")
        public long apiCallTagExpiredTime = 3 * 1000L;

        @SerializedName("location_config")
        public LocationConfig locationConfig = new LocationConfig();

        @SerializedName("openLinkExtraConfig")
        public OpenLinkExtraConfig openLinkExtraConfig = new OpenLinkExtraConfig();

        // JSON key is the original field name
        @SerializedName("H")
        public List<String> mscBundleWhitelist = Collections.singletonList("msc_7122f6e193de47c1");

        @SerializedName("media_config")
        public MediaConfig mediaConfig = new MediaConfig();

        @SerializedName("enableSystemOpt")
        public boolean enableSystemOpt = false;

        @SerializedName("enablePerfOpt")
        public boolean enablePerfOpt = false;

        @SerializedName("enableNetInnerData")
        public boolean enableNetInnerData = false;

        @SerializedName("fontProviderAnr")
        public boolean fontProviderAnr = false;

        /**
         * Caches typefaces per family and style instead of per family only.
         */
        @SerializedName("fontStyleCacheEnabled")
        public boolean fontStyleCacheEnabled = false;

        @SerializedName("switchApiExecutorConfig")
        public ApiExecutorConfig apiExecutorConfig;

        @SerializedName("cameraConfig")
        public CameraConfig cameraConfig = new CameraConfig();

        /**
         * Returns false when the list is null; a match is logged before returning true.
         */
        public boolean isBlackListedEvent(String name) {
            if (blackListEvents != null) {
                if (blackListEvents.contains(name)) {
                    MsiLog.log("blackListEvents contain " + name);
                    return true;
                }
            }
            return false;
        }
    }

    public static class LocationConfig {
        @SerializedName("location_gray_switch")
        public boolean locationGraySwitch = false;

        @SerializedName("location_gray_whitelist")
        public List<String> locationGrayWhitelist;

        public boolean isWhitelisted(String bundleId) {
            // False for a null bundle ID or a missing list, so without the switch nothing passes.
            return locationGrayWhitelist != null && bundleId != null && locationGrayWhitelist.contains(bundleId);
        }

        public boolean isGrayEnabled(String bundleId) {
            // With location_gray_switch on, every bundle passes regardless of the whitelist.
            return locationGraySwitch || isWhitelisted(bundleId);
        }
    }

    public static class OpenLinkExtraConfig {
        @SerializedName("packageNameWhitelist")
        public String packageNameWhitelist = "com.sankuai.meituan.takeoutnew";

        @SerializedName("openLinkExtraWhitelist")
        public List<String> openLinkExtraWhitelist = Collections.singletonList("msc_7122f6e193de47c1");

        /**
         * Both conditions must hold: packageName must equal packageNameWhitelist exactly, since it
         * is a single name and not a list, and bundleId must appear in openLinkExtraWhitelist. Any
         * empty input or empty setting gives false.
         */
        public boolean isOpenLinkAllowed(String packageName, String bundleId) {
            if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(bundleId) || TextUtils.isEmpty(packageNameWhitelist) || CollectionUtils.isEmpty(openLinkExtraWhitelist)) {
                return false;
            }
            return TextUtils.equals(packageName, packageNameWhitelist) && openLinkExtraWhitelist.contains(bundleId);
        }
    }

    public static class MediaConfig {

        @SerializedName("media_gray_switch")
        public boolean mediaGraySwitch = false;

        /**
         * Keyed by permission, with each value listing the bundle IDs granted that permission.
         */
        @SerializedName("media_gray_whitelist")
        public Map<String, List<String>> mediaGrayWhitelist;

        public boolean isInWhitelist(String bundleId, String permission) {
            if (mediaGrayWhitelist == null || TextUtils.isEmpty(bundleId) || TextUtils.isEmpty(permission)) {
                return false;
            }
            // With {"camera":["b1"]}, ("b1","camera") is true, while ("b1","album") is false
            // because no list exists for "album".
            List<String> bundles = mediaGrayWhitelist.get(permission);
            if (bundles == null || bundles.isEmpty()) {
                return false;
            }
            return bundles.contains(bundleId);
        }

        public boolean isMediaGrayEnabled(String bundleId, String permission) {
            return mediaGraySwitch || isInWhitelist(bundleId, permission);
        }
    }

    public static class CameraConfig {
        @SerializedName("switchEdfu")
        public boolean edfuSwitch = false;

        @SerializedName("switchEdfuBundleList")
        public List<String> edfuBundleList = new ArrayList();

        /**
         * Private, so code outside MsiConfigManager cannot create instances. The cameraConfig
         * default and Gson's reflective construction still can, and both keep these field
         * defaults.
         */
        private CameraConfig() {
        }
    }
}
