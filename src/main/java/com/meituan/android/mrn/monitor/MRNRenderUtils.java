/*
 * Holds shared render-monitoring state: a flag saying whether a view has rendered and a start
 * timestamp, where -1 means no start time is recorded. Callers set the time and flag, read them
 * back, and reset the time with clearStartTime; the class measures nothing itself. Both fields are
 * static, so every caller in the process sees the same values. Each method first asks PatchProxy
 * whether a patch covers it, and if so passes its arguments to the patch instead of running its
 * own body.
 */
package com.meituan.android.mrn.monitor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MRNRenderUtils {
    /**
     * Never assigned in this class; every PatchProxy check and dispatch here receives it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Starts false and changes only through setViewRended; no method resets it.
     */
    private static boolean isViewRended;
    /**
     * -1 marks "not set"; clearStartTime restores it.
     */
    private static long startTime;

    static {
        // If a patch takes the static initializer, the else branch is skipped and the fields keep
        // Java defaults, so startTime would read 0 rather than -1.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "f1c7d307442ac1d246f78ac2e57de1b7", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "f1c7d307442ac1d246f78ac2e57de1b7", new Class[0], Void.TYPE);
        } else {
            isViewRended = false;
            startTime = -1;
        }
    }

    /**
     * Every member is static, so an instance holds nothing.
     */
    public MRNRenderUtils() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "190f83173278e2d19c6e95d0b86f1e2b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "190f83173278e2d19c6e95d0b86f1e2b", new Class[0], Void.TYPE);
        }
    }

    /**
     * Writes the same -1 as the initializer, so getStartTime returns -1 until setStartTime runs
     * again.
     */
    public static void clearStartTime() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "04868fff911635db7256249ecfa46794", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "04868fff911635db7256249ecfa46794", new Class[0], Void.TYPE);
        } else {
            startTime = -1;
        }
    }

    /**
     * A patched result comes back boxed and is unboxed as a Long; otherwise the field is returned
     * as is, -1 if unset or cleared.
     */
    public static long getStartTime() {
        return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "bb633bead6b578d9fa31ac5f27c5f39b", 4611686018427387904L, new Class[0], Long.TYPE) ? ((Long) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "bb633bead6b578d9fa31ac5f27c5f39b", new Class[0], Long.TYPE)).longValue() : startTime;
    }

    public static boolean isViewRended() {
        return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "538a0353e90c7cd4f155a3a48cce273b", 4611686018427387904L, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "538a0353e90c7cd4f155a3a48cce273b", new Class[0], Boolean.TYPE)).booleanValue() : isViewRended;
    }

    /**
     * Takes any long without checking it; passing -1 looks the same as clearStartTime to readers.
     */
    public static void setStartTime(long startTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(startTime)}, null, changeQuickRedirect, true, "035fe857bc7461eef095f0c57f6ba700", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(startTime)}, null, changeQuickRedirect, true, "035fe857bc7461eef095f0c57f6ba700", new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            MRNRenderUtils.startTime = startTime;
        }
    }

    /**
     * For the patch, the boolean is boxed as a Byte of 1 or 0, while the type array still names
     * Boolean.TYPE.
     */
    public static void setViewRended(boolean isViewRended) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isViewRended ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "98ad5d0c54e1bed62801260e6bb43f1d", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isViewRended ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "98ad5d0c54e1bed62801260e6bb43f1d", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            MRNRenderUtils.isViewRended = isViewRended;
        }
    }
}
