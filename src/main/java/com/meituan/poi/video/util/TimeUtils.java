/*
 * Formats durations as zero-padded minutes and seconds from a seconds or milliseconds count, and
 * converts between the two units by integer arithmetic.
 */
package com.meituan.poi.video.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TimeUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Splits into whole minutes and leftover seconds, e.g. 125 gives 2 and 5, so "02:05". Minutes
     * are not wrapped into hours: 3725 gives "62:05".
     */
    public static String formatDuration(int seconds) {
        Object[] os = {new Integer(seconds)};
        ChangeQuickRedirect changeQuickRedirect = TimeUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "787f0adb29052c3ab70e4d7fa3e31516",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "787f0adb29052c3ab70e4d7fa3e31516");
        }
        int minute = seconds / 60;
        int second = seconds % 60;
        // Each part is padded to at least two digits and never cut, so 6000 seconds print as
        // "100:00".
        return (minute < 10 ? "0" + minute : minute) + ":" + (second < 10 ? "0" + second : second);
    }

    public static String formatMillis(int millis) {
        Object[] os = {new Integer(millis)};
        ChangeQuickRedirect changeQuickRedirect = TimeUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "5155ef99dc4c0cbe2fbb1a1e54ee76c5",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "5155ef99dc4c0cbe2fbb1a1e54ee76c5");
        }
        // Drops the sub-second part before formatting: 1999 ms becomes 1 s, so "00:01".
        return formatDuration(millis / 1000);
    }

    public static int millisToSeconds(int millis) {
        // Integer division drops the remainder, e.g. 1999 gives 1.
        return millis / 1000;
    }

    public static int secondsToMillis(int seconds) {
        // The int result holds at most 2,147,483 seconds; larger inputs overflow.
        return seconds * 1000;
    }

}
