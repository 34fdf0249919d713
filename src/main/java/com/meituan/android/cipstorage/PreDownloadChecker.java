/*
 * Decides whether a pre-download may run, either from a mode's channel config or from a per-file
 * strategy. Timed rules share one pattern: the first request for an access flag is refused and
 * stamped in the "preDownloadStrategy" storage, and later requests within the window are allowed.
 * The single instance is created through the holder class when getInstance is first called.
 */
package com.meituan.android.cipstorage;

import android.text.TextUtils;

import com.meituan.android.cipstorage.utils.TimeUtils;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 检测pre download策略是否允许pre download
 */
public class PreDownloadChecker {
    public static ChangeQuickRedirect changeQuickRedirect;

    private CIPStorageCenter strategyStorage;

    private PreDownloadChecker() {
        strategyStorage = CIPStorageCenter.instance(CIPSGlobals.context, "preDownloadStrategy", 2);
    }

    public static PreDownloadChecker getInstance() {
        return PreDownloadChecker.InstanceHolder.instance;
    }

    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final static PreDownloadChecker instance = new PreDownloadChecker();
    }

    public boolean checkStrategy(int mode, String accessFlag) {
        ChannelManager.TypeDuration config = ChannelManager.getModeConfig(mode);
        if (config == null || TextUtils.isEmpty(config.type)) {
            return false;
        }

        // "p0" always allows, "p1" depends on the time window for accessFlag, and any other type
        // refuses.
        switch (config.type) {
            case "p0":
                return true;
            case "p1":
                return checkTimeWindow(config.duration, accessFlag);
            default:
                return false;
        }
    }

    public boolean checkFileStrategy(FileStrategies.FileStrategy fileStrategy, String accessFlag) {
        if (fileStrategy == null || fileStrategy.getWindow() < 0) {
            return false;
        }
        // A window of 0 allows without consulting storage, while a negative window was already
        // refused above.
        if (fileStrategy.getWindow() == 0) {
            return true;
        } else {
            return checkTimeWindow(fileStrategy.getWindow(), accessFlag);
        }
    }


    /**
     * Returns true only when a stamp exists and is within intervalDuration, with equality counting
     * as within; it refuses and restamps on the first call or once the window has passed. Within
     * the window the stamp is not updated, so the window runs from the stamp and not from the
     * latest call. For example, with a window of 3 the first call stores now and returns false,
     * and a call 2 units later returns true.
     */
    private boolean checkTimeWindow(int intervalDuration, String keyFingerPrint) {
        long lastTime = strategyStorage.getLong(keyFingerPrint, 0);
        long curTime = System.currentTimeMillis();

        if (lastTime == 0 || TimeUtils.interval(lastTime, curTime) > intervalDuration) {
            strategyStorage.setLong(keyFingerPrint, curTime);
            return false;
        } else {
            return true;
        }
    }
}
