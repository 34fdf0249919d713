/*
 * Turns device facts and remote codec settings into choices for the clipper: a device level label,
 * whether to upgrade composition, codec flags adjusted for the chip, and whether a downloadable
 * resource should be read locally or fetched. Each method reads its inputs on every call and keeps
 * no state of its own.
 */
package com.meituan.android.elsa.clipper.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.android.elsa.clipper.horn.HornConfigManager;
import com.meituan.elsa.bean.config.CodecConfig;
import com.meituan.met.mercury.load.core.DDLoadStrategy;
import com.meituan.met.mercury.load.core.DDLoaderManager;
import com.meituan.met.mercury.load.core.DDResource;

import java.util.HashMap;
import java.util.List;

public class ClipperDeviceUtils {

    /**
     * Maps the metrics device level to its name; null or any other level yields "UN_KNOW".
     */
    public static String getDeviceLevel(Context context) {
        com.meituan.metrics.util.DeviceLevelUtil.DeviceLevel deviceLevel = com.meituan.metrics.util.DeviceLevelUtil.getDeviceLevel(context);

        if (deviceLevel == com.meituan.metrics.util.DeviceLevelUtil.DeviceLevel.HIGH) {
            return "HIGH";
        } else if (deviceLevel == com.meituan.metrics.util.DeviceLevelUtil.DeviceLevel.MIDDLE) {
            return "MIDDLE";
        } else if (deviceLevel == com.meituan.metrics.util.DeviceLevelUtil.DeviceLevel.LOW) {
            return "LOW";
        } else {
            return "UN_KNOW";
        }
    }

    public static boolean tryUpgradeCompose(Context context) {
        if (context == null) {
            return false;
        }

        // A high-level device always upgrades, without reading the codec config or sending the
        // statistic below.
        boolean blhiLevel =
            com.meituan.metrics.util.DeviceLevelUtil.getDeviceLevel(context) == com.meituan.metrics.util.DeviceLevelUtil.DeviceLevel.HIGH;
        if (blhiLevel) {
            return true;
        }

        CodecConfig codecConfig = HornConfigManager.getInstance().getCodecConfig();
        if (codecConfig == null) {
            return false;
        }

        // The statistic is sent only when the flag allows the upgrade, tagged with brand and model
        // joined by an underscore, e.g. "brand_model".
        if (codecConfig.enable_device_composite_upgrade) {
            HashMap<String, String> params = new HashMap<>();
            params.put("MODEL", Build.BRAND + "_" + Build.MODEL);
            ClipperStatisticsUtil.getInstance(context).sendValueWithExtra("elsaclipper_upgraded_compose", 0.0f, params);
        }

        return codecConfig.enable_device_composite_upgrade;
    }

    public static boolean isMediaTekChip() {
        // matches() must cover the whole string: "mt6765" and "mt" pass, "mt6765v" does not.
        return Build.HARDWARE != null && Build.HARDWARE.matches("mt[0-9]*");
    }

    public static CodecConfig getCodecConfig(Context context) {
        CodecConfig codecConfig = HornConfigManager.getInstance().getCodecConfig();
        // A null context or null config is returned as is, skipping the chip adjustment.
        if (context == null || codecConfig == null) {
            return codecConfig;
        }

        // disable hardware codecs on MediaTek chips
        if (codecConfig.enable_platform_composite_downgrade) {
            if (isMediaTekChip()) {
                codecConfig.enable_hw_decodec = false;
                codecConfig.enable_hw_encodec = false;
            }
        }

        return codecConfig;
    }

    /**
     * With no local version the local copy is preferred without querying the loader; otherwise the
     * first locally cached resource for fetch decides.
     */
    public static DDLoadStrategy getLoadStrategy(Context context, String cache, String fetch, String localVersion) {
        if (TextUtils.isEmpty(localVersion)) {
            return DDLoadStrategy.LOCAL_FIRST;
        }

        List<DDResource> resources = DDLoaderManager.getLoader(cache).getLocalResources(context, fetch);
        if (resources == null || resources.isEmpty() || resources.get(0) == null) {
            return DDLoadStrategy.NET_ONLY;
        } else if (localVersion.compareTo(resources.get(0).getVersion()) > 0) {
            return DDLoadStrategy.NET_ONLY;
        } else {
            return DDLoadStrategy.LOCAL_FIRST;
        }
    }
}
