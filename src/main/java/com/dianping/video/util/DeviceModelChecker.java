/*
 * Answers fixed device-model checks by testing Build.MODEL for exact, case-sensitive equality
 * against hard-coded lists of names. Each method first defers to PatchProxy when a redirect
 * applies to it. The list is rebuilt on every call, nothing is cached, and any model not in a
 * list, including a different spelling, gives false.
 */
package com.dianping.video.util;

import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Arrays;

public class DeviceModelChecker {
    /**
     * Shared redirect hook that all three checks read before running their own comparison.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Whether the device model is Nexus 5X.
     */
    public static boolean isNexus5X() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "7524bbbbaad35fca66d299726811c258", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "7524bbbbaad35fca66d299726811c258")).booleanValue();
        }
        // Single-entry list; CameraUtils.getCameraDisplayOrientation compares the same "Nexus 5X"
        // string on its own to choose its fallback angle.
        return new ArrayList<>(Arrays.asList(new String[]{"Nexus 5X"})).contains(Build.MODEL);
    }

    public static boolean isInKnownModelList() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "8000c6b80302b8c3b9c6c3f843a91744", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "8000c6b80302b8c3b9c6c3f843a91744")).booleanValue();
        }
        // True only for an exact match with one of these seven model strings: "TAH-AN00m" matches,
        // but "tah-an00m" does not.
        return new ArrayList<>(Arrays.asList(new String[]{"RLI-AN00", "RLI-N29", "TAH-AN00", "TAH-N29", "TAH-AN00m", "RHA-AN00m", "SM-A2070"})).contains(Build.MODEL);
    }

    public static boolean isOD103Model() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "6741c7669c171256f60096fccba0ad1a", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "6741c7669c171256f60096fccba0ad1a")).booleanValue();
        }
        // The same exact-match check against the single entry "OD103".
        return new ArrayList<>(Arrays.asList(new String[]{"OD103"})).contains(Build.MODEL);
    }
}
