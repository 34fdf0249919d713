/*
 * Reads display and memory facts about the device and caches each one in a static field, so later
 * calls skip the Android service or file lookup. Each public getter first returns its cache if it
 * already holds a valid value. Otherwise, given a non-null Context, it queries the system, stores
 * the result and returns it (the HDR check only does this from Android O up). Any Throwable is
 * swallowed, so a failed lookup yields the sentinel value (0, -1 or false) and is retried on the
 * next call. Screen width and height are filled together by either getter. Total memory in
 * megabytes is derived from a byte count, which falls back to parsing /proc/meminfo.
 */
package com.sankuai.meituan.player.vodlibrary.device;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.CommonShortcuts;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class DeviceInfo {

    /**
     * Zero means not yet read. The getters test for a value above zero, so a lookup that yields 0
     * is repeated on later calls.
     */
    private static int screenHeight = 0;
    private static int screenWidth = 0;
    private static float totalMemoryMb = 0;
    private static long totalMemoryBytes = 0;
    /**
     * hdrChecked becomes true only after isHdr() succeeds. A null context, an exception or a
     * device below Android O leaves it false and hdrSupported false.
     */
    private static boolean hdrChecked = false;
    private static boolean hdrSupported = false;

    /**
     * -1 marks a rate that has not been read. Any value above 0 is then cached, for example 60.0
     * on a 60 Hz display.
     */
    private static float refreshRate = -1.0f;

    public static ChangeQuickRedirect changeQuickRedirect;

    public DeviceInfo() {
    }

    /**
     * Returns false for a null context or below Android O. Otherwise the first successful isHdr()
     * answer is cached and returned for the rest of the process.
     */
    public static boolean isHdrSupported(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "810a0119b622a7381b5555795d40f80e", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "810a0119b622a7381b5555795d40f80e");
        } else if (!hdrChecked && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (context == null) {
                return false;
            }
            try {
                WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                wm.getDefaultDisplay().getRefreshRate();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    hdrSupported = wm.getDefaultDisplay().isHdr();
                    hdrChecked = true;
                }
            } catch (Throwable ignore) {
            }
            return hdrSupported;
        } else {
            return hdrSupported;
        }
    }

    /**
     * Returns -1 until a context lets it read the default display's refresh rate. Once a positive
     * rate is stored, it is returned without touching the context again.
     */
    public static float getRefreshRate2(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "c5bfb98a73949c5e95f48ac8cccd850a", 4611686018427387904L)) {
            return (float) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "c5bfb98a73949c5e95f48ac8cccd850a");
        } else if (refreshRate > 0.0f) {
            return refreshRate;
        } else {
            if (context == null) {
                return refreshRate;
            }
            try {
                WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                refreshRate = wm.getDefaultDisplay().getRefreshRate();
            } catch (Throwable ignore) {
            }
            return refreshRate;
        }
    }

    /**
     * Both screen getters fill both sizes in one pass from the context's DisplayMetrics, so a
     * later getScreenHeight returns the cached height without another lookup. The values are
     * pixels from the first successful call and are not refreshed after a rotation or resize.
     */
    public static int getScreenWidth(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "c881154402234cbd3a23189d09b74afe", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "c881154402234cbd3a23189d09b74afe");
        } else if (screenWidth > 0) {
            return screenWidth;
        } else {
            // A null context returns the cached 0 unchanged, so a later call with a context can
            // still fill it.
            if (context == null) {
                return screenWidth;
            }

            try {
                screenHeight = context.getResources().getDisplayMetrics().heightPixels;
                screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            } catch (Throwable ignore) {
            }

            return screenWidth;
        }
    }

    public static int getScreenHeight(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "eb8abafefe5b8b985c08ab3474fd94f6", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "eb8abafefe5b8b985c08ab3474fd94f6");
        } else if (screenHeight > 0) {
            return screenHeight;
        } else {
            if (context == null) {
                return screenHeight;
            }

            try {
                screenHeight = context.getResources().getDisplayMetrics().heightPixels;
                screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            } catch (Throwable ignore) {
            }

            return screenHeight;
        }
    }

    /**
     * Converts the byte total to megabytes. For example, 4,294,967,296 bytes gives 4096.0. A null
     * context returns 0 without reading anything, and a byte count of 0 also leaves 0, so the next
     * call retries.
     */
    public static float getTotalMemoryMb(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "9a3ef053c752b0c03a59e5fbbd9e02b0", 4611686018427387904L)) {
            return (float) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "9a3ef053c752b0c03a59e5fbbd9e02b0");
        } else if (totalMemoryMb > 0) {
            return totalMemoryMb;
        } else {
            if (context == null) {
                return totalMemoryMb;
            }

            try {
                totalMemoryMb = getTotalMemoryBytes(context) * 1.0f / 1024f / 1024f;
            } catch (Throwable ignore) {
            }

            return totalMemoryMb;
        }
    }

    /**
     * On API 16 and above with a context, uses ActivityManager.MemoryInfo.totalMem; otherwise,
     * including when the context is null, reads /proc/meminfo. A failure leaves 0, which the next
     * call treats as unread.
     */
    private static long getTotalMemoryBytes(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "b8d5a76bf0fa9e5080f74a0cc7b35d18", 4611686018427387904L)) {
            return (long) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "b8d5a76bf0fa9e5080f74a0cc7b35d18");
        } else if (totalMemoryBytes > 0) {
            return totalMemoryBytes;
        } else {
            if (Build.VERSION.SDK_INT >= 16 && context != null) {
                try {
                    ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                    ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
                    activityManager.getMemoryInfo(mi);
                    totalMemoryBytes = mi.totalMem;
                } catch (Throwable ignore) {
                }
            } else {
                totalMemoryBytes = readMemTotalFromProc();
            }

            return totalMemoryBytes;
        }
    }

    /**
     * Scans /proc/meminfo line by line for the MemTotal entry, whose value is in kB. For example,
     * the line "MemTotal:   3882108 kB" splits into MemTotal:, 3882108 and kB, giving 3882108 *
     * 1024 = 3,975,278,592 bytes.
     */
    private static long readMemTotalFromProc() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "10a5c48d68b946410e2e74d12eaf07e9", 4611686018427387904L)) {
            return (long) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "10a5c48d68b946410e2e74d12eaf07e9");
        } else {
            long memTotal = 0L;
            BufferedReader br = null;
            try {
                String line = null;
                br = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/meminfo"), "UTF-8"));

                for(line = br.readLine(); line != null; line = br.readLine()) {
                    String[] memInfo = line.split("\\s+");
                    if ("MemTotal:".equals(memInfo[0])) {
                        // Multiplying by 1024L widens the value to long before it can overflow. A
                        // kB value beyond int range makes parseInt throw, and the catch turns that
                        // into 0.
                        memTotal = Integer.parseInt(memInfo[1]) * 1024L;
                        return memTotal;
                    }
                }
            } catch (Exception e) {
                // Any read or parse failure, including a MemTotal line with no number after it,
                // returns 0.
                return memTotal;
            } finally {
                // Runs on every exit path, including the early return with the found value.
                CommonShortcuts.closeQuietly(br);
            }
            // Reached only when the file has no MemTotal line, so the result is 0.
            return memTotal;
        }
    }
}
