/*
 * Tracks whether the device reports high resource load and uses that to step stream choice down to
 * a lower bitrate. Construction loads the first ResourceWatermark service registered under the
 * resource_watermark key and subscribes to its level changes, keeping a high-load flag and the
 * time of the latest high-load notification. needDowngrade combines that state with configuration
 * switches and video properties to decide whether a downgrade applies. selectStreamItem marks a
 * lower-bitrate variant with selection type 3, and downgradeItem uses that marked variant only
 * when it is cheaper than the item otherwise chosen, tagging the result with the current load
 * description.
 */
package com.sankuai.meituan.mtvodbusiness.playcontrol.bitrateselect;

import android.support.annotation.NonNull;
import android.util.Log;

import com.meituan.metrics.ResourceWatermark;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtvodbusiness.adaptivestream.StreamSelector;
import com.sankuai.meituan.mtvodbusiness.basic.BusinessConfig;
import com.sankuai.meituan.mtvodbusiness.playcontrol.PlayControlConfig;
import com.sankuai.meituan.mtvodbusiness.utils.LogUtils2;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.List;

/**
 * Used through getInstance; selectStreamItem also goes through that shared instance rather than
 * the receiver.
 */
public class LoadLevelManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * First service returned by ServiceLoader, or null when none was found or registration threw.
     */
    private volatile ResourceWatermark resourceWatermark;
    private volatile boolean watermarkRegistered;
    /**
     * True while the latest level notification reported a value above zero.
     */
    private volatile boolean highLoadLevel;
    /**
     * Wall-clock ms of the most recent high-load notification, 0 when none has arrived or after a
     * null-info reset. It is refreshed on every high notification, so needDowngrade measures time
     * since the latest one, not since load first became high.
     */
    private volatile long lastHighLoadTs;
    /**
     * Static, so init calls from different constructors run one at a time.
     */
    private static final Object lock = new Object();

    public LoadLevelManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cacff6dbb3d666550dd07f8809ccd8b7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cacff6dbb3d666550dd07f8809ccd8b7");
            return;
        }
        lastHighLoadTs = 0;

        synchronized (this.lock) {
            init();
        }
    }

    private void init() {
        try {
            if (watermarkRegistered) {
                return;
            }

            // Only the first service is used; a null or empty result leaves watermarkRegistered
            // and highLoadLevel false, so needDowngrade can only return false.
            List<ResourceWatermark> watermarks = ServiceLoader.loadServices(
                    ResourceWatermark.class,
                    "resource_watermark"
            );

            if (watermarks != null && !watermarks.isEmpty()) {
                resourceWatermark = watermarks.get(0);
                resourceWatermark.registerLoadLevelChangeListener(new ResourceWatermark.LoadLevelChangeListener() {
                    @Override
                    public void onLoadLevelChange(int currentValue, ResourceWatermark.LoadInfo info) {
                        // A null info counts as a reset: load is treated as normal and the
                        // high-load timestamp is cleared.
                        if (info == null) {
                            highLoadLevel = false;
                            lastHighLoadTs = 0;
                        } else {
                            LogUtils2.log("LoadLevelManager", "onLoadLevelChange: value= " + currentValue + " loadinfo = " + info.description);
                            // Any positive level counts as high; a later zero or negative level
                            // clears the flag but keeps the last timestamp.
                            highLoadLevel = currentValue > 0;
                            if (highLoadLevel) {
                                lastHighLoadTs = System.currentTimeMillis();
                            }
                        }
                    }
                });
                watermarkRegistered = true;
            }
        } catch (Exception e) {
            // Any failure in lookup or registration leaves the unregistered, normal-load state, so
            // downgrades are not triggered.
            LogUtils2.log("LoadLevelManager", "initResourceWatermark failed: " + e.getMessage());
            resourceWatermark = null;
            watermarkRegistered = false;
            highLoadLevel = false;
        }
    }

    /**
     * Returns the watermark's current load description, or an empty string when no watermark is
     * set or it has no load info; downgradeItem stores the result as the strategy tag.
     */
    public String getLoadInfoText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "222902f4c8ea5f62e37ad57a1695b4ed", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "222902f4c8ea5f62e37ad57a1695b4ed");
        }
        if (resourceWatermark == null || resourceWatermark.getLoadInfo() == null) {
            return "";
        }
        return resourceWatermark.getLoadInfo().description;
    }

    /**
     * Treats the first variant as current and returns the variant with the smallest bitrate
     * strictly below it, falling back to the first variant when none is lower. Example: bitrates
     * [800, 1200, 400, 600] give the 400 variant; [500, 900] give the 500 variant itself.
     */
    private com.sankuai.meituan.mtvodbusiness.adaptivestream.StreamSelector.StreamVariant pickLowerBitrateItem(List<com.sankuai.meituan.mtvodbusiness.adaptivestream.StreamSelector.StreamVariant> streamItemVec) {
        if (PatchProxy.isSupport(new Object[]{streamItemVec}, this, changeQuickRedirect, false, "628cc8709299e420088ebc9bc3220fce", 4611686018427387904L)) {
            return (com.sankuai.meituan.mtvodbusiness.adaptivestream.StreamSelector.StreamVariant) PatchProxy.accessDispatch(new Object[]{streamItemVec}, this, changeQuickRedirect, false, "628cc8709299e420088ebc9bc3220fce");
        }
        if (streamItemVec == null || streamItemVec.isEmpty()) {
            return null;
        }

        com.sankuai.meituan.mtvodbusiness.adaptivestream.StreamSelector.StreamVariant curStream = streamItemVec.get(0);
        int inputBitrate = curStream.bitrate;
        com.sankuai.meituan.mtvodbusiness.adaptivestream.StreamSelector.StreamVariant lowerStream = null;
        int minBitrate = Integer.MAX_VALUE;
        for (com.sankuai.meituan.mtvodbusiness.adaptivestream.StreamSelector.StreamVariant stream : streamItemVec) {
            if (stream == curStream || stream.bitrate >= inputBitrate) {
                continue;
            }
            // Only a strictly smaller bitrate replaces the current best, so among equal lowest
            // bitrates the earliest variant wins.
            if (lowerStream != null && stream.bitrate >= minBitrate) {
                continue;
            }
            lowerStream = stream;
            minBitrate = stream.bitrate;
        }
        return lowerStream == null ? curStream : lowerStream;
    }

    /**
     * Returns true only when the load-level downgrade switch is on, the high-load duration
     * threshold is not 0, the video is not both cold and cached, the quality-sensitivity filter
     * does not exempt it, at least the threshold has passed since the latest high-load
     * notification, and load is still high.
     */
    public boolean needDowngrade(boolean isColdVideo, boolean isCache, int qualitySensitivity) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isColdVideo ? (byte) 1 : (byte) 0), new Byte(isCache ? (byte) 1 : (byte) 0), new Integer(qualitySensitivity)}, this, changeQuickRedirect, false, "b8130dfc0e7c78139c5d100d0335062c", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{new Byte(isColdVideo ? (byte) 1 : (byte) 0), new Byte(isCache ? (byte) 1 : (byte) 0), new Integer(qualitySensitivity)}, this, changeQuickRedirect, false, "b8130dfc0e7c78139c5d100d0335062c");
        }
        Log.d("LoadLevelManager", "needDowngrade: isHighLoadLevel:"+highLoadLevel+" isColdVideo:"+isColdVideo+" isCacheVideo:"+isCache+" qualitySensitivity:"+qualitySensitivity);
        if (!BusinessConfig.getInstance().isDowngradeLoadLevelEnabled()) {
            Log.d("LoadLevelManager", "needDowngrade: return horn false");
            return false;
        }
        int highLoadDuration = PlayControlConfig.getInstance().getHighLoadDurationThreshold();
        if (highLoadDuration == 0) {
            Log.d("LoadLevelManager", "hit fallback group");
            return false;
        }
        if (isColdVideo && isCache) {
            Log.d("LoadLevelManager", "needDowngrade: return false isColdVideo:"+isColdVideo+" isCacheVideo:"+isCache);
            return false;
        }

        // Sensitivity value 1 is exempt only while the filter switch is enabled.
        if (qualitySensitivity == 1 && PlayControlConfig.getInstance().isQualitySensitivityFilterEnabled()) {
            Log.d("LoadLevelManager", "needDowngrade: return false qualitySensitivity:"+qualitySensitivity+" enableQualitySensitivityFilter:"+PlayControlConfig.getInstance().isQualitySensitivityFilterEnabled());
            return false;
        }
        // With no recorded high load the elapsed time is 0, which fails any positive threshold.
        // Example: threshold 3000 ms and a last high notification 5000 ms ago give 5000 >= 3000,
        // so the current flag is returned; 1000 ms ago returns false.
        long highLoadDt = lastHighLoadTs > 0 ? System.currentTimeMillis() - lastHighLoadTs : 0;
        if (highLoadDt < highLoadDuration) {
            Log.d("LoadLevelManager", "needDowngrade: return false lastHighTs:"+lastHighLoadTs+" changeDt:"+ highLoadDt +" highLoadDurationThreshold:"+highLoadDuration);
            return false;
        }
        Log.d("LoadLevelManager", "needDowngrade: return " + highLoadLevel);
        return highLoadLevel;
    }

    /**
     * Picks the load-level fallback variant and marks it with selectionType 3 so downgradeItem can
     * recognise it; the first variant is used with type 0 only when no lower item comes back. The
     * chosen variant object in the caller's list is changed in place.
     */
    public com.sankuai.meituan.mtvodbusiness.adaptivestream.StreamSelector.StreamVariant selectStreamItem(@NonNull List<com.sankuai.meituan.mtvodbusiness.adaptivestream.StreamSelector.StreamVariant> streamItemVec) {
        if (PatchProxy.isSupport(new Object[]{streamItemVec}, this, changeQuickRedirect, false, "35bcc66103b5974b7d799d72e12e1849", 4611686018427387904L)) {
            return (com.sankuai.meituan.mtvodbusiness.adaptivestream.StreamSelector.StreamVariant) PatchProxy.accessDispatch(new Object[]{streamItemVec}, this, changeQuickRedirect, false, "35bcc66103b5974b7d799d72e12e1849");
        }
        if (streamItemVec == null || streamItemVec.isEmpty()) {
            return null;
        }

        Log.d("LoadLevelManager", "LoadLevelEffect: select url size:" + streamItemVec.size());
        StreamSelector.StreamVariant lowItem = getInstance().pickLowerBitrateItem(streamItemVec);

        StreamSelector.StreamVariant target = null;
        if (lowItem != null) {
            target = lowItem;
            Log.d("LoadLevelManager", "LoadLevelEffect: find url:" + target.urls);
            target.selectionType = 3;
        } else {
            target = streamItemVec.get(0);
            target.selectionType = 0;
        }
        return target;
    }

    /**
     * Replaces inputItem with ruleSelect only when ruleSelect carries type 3 and a strictly lower
     * bitrate. Example: input 1200 and rule 400 give the 400 variant, while input 400 and rule 400
     * keep the input. The returned variant's strategyTag is then overwritten with the current load
     * description.
     */
    public com.sankuai.meituan.mtvodbusiness.adaptivestream.StreamSelector.StreamVariant downgradeItem(com.sankuai.meituan.mtvodbusiness.adaptivestream.StreamSelector.StreamVariant inputItem, StreamSelector.StreamVariant ruleSelect) {
        if (PatchProxy.isSupport(new Object[]{inputItem, ruleSelect}, this, changeQuickRedirect, false, "8f47dc7c7ec05aea38de7e0ddfe9a690", 4611686018427387904L)) {
            return (com.sankuai.meituan.mtvodbusiness.adaptivestream.StreamSelector.StreamVariant) PatchProxy.accessDispatch(new Object[]{inputItem, ruleSelect}, this, changeQuickRedirect, false, "8f47dc7c7ec05aea38de7e0ddfe9a690");
        }
        StreamSelector.StreamVariant target = inputItem;

        if (ruleSelect != null && ruleSelect.selectionType == 3 && inputItem.bitrate > ruleSelect.bitrate) {
            target = ruleSelect;
        }

        if (target != null) {
            target.strategyTag = getLoadInfoText();
        }

        return target;
    }

    /**
     * Double-checked creation; a constructor exception is logged and rethrown as a
     * RuntimeException, and since instance stays null a later call tries again.
     */
    public static LoadLevelManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "d458e39a9690bc86b04a970a04dacf19", 4611686018427387904L)) {
            return (LoadLevelManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "d458e39a9690bc86b04a970a04dacf19");
        }
        if (instance == null) {
            synchronized (LoadLevelManager.class) {
                if (instance == null) {  // 双重检查锁定
                    try {
                        instance = new LoadLevelManager();
                    } catch (Exception e) {
                        LogUtils2.log("LoadLevelManager", "Fail to create LoadLevelManager: " + e.getMessage());
                        throw new RuntimeException("Failed to initialize LoadLevelManager", e);
                    }
                }
            }
        }
        return instance;
    }

    // 私有静态实例 - 使用volatile确保多线程可见性
    private static volatile LoadLevelManager instance = null;

}
