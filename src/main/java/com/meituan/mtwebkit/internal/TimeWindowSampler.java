/*
 * Decides whether the current moment falls inside a configured rollout window and also passes a
 * random sample fixed for the process. Each check re-reads and parses the window list, a JSON
 * string from MTWebViewConfigManager. The result also drives an attempt counter stored there: it
 * grows by one on each pass and drops to zero on each miss, and once it reaches the configured
 * maximum the check fails.
 */
package com.meituan.mtwebkit.internal;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class TimeWindowSampler {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static long fixedNowMillis = -1L; // replaces the current time when not -1

    private static SimpleDateFormat dateFormat;
    /**
     * Drawn once when the class loads, so every check in a process compares the same value in [0,
     * 1) against the ratios.
     */
    private static double sampleRoll = new Random().nextDouble();

    public static class ConfigParseException extends Exception {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ConfigParseException(Throwable t) {
            super(t);
        }
    }

    public static class TimeRange {
        public static ChangeQuickRedirect changeQuickRedirect;
        public long startMillis;
        public long endMillis;
        public double passRatio;
    }

    /**
     * Returns null when no config string is set. Any failure, such as malformed JSON, a missing
     * key or a time not in HH:mm:ss form, is wrapped in ConfigParseException.
     */
    private static List<TimeRange> parseTimeRanges() throws ConfigParseException {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "0e8d8e797b32bed9fc0032ccd81d8006", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "0e8d8e797b32bed9fc0032ccd81d8006");
        }
        String configText = MTWebViewConfigManager.getTimeRangeConfig();
        if (TextUtils.isEmpty(configText)) {
            return null;
        }

        try {
            if (dateFormat == null) {
                dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
            }
            JSONArray configArray = new JSONArray(configText);
            List<TimeRange> retList = new ArrayList<>();
            for (int i = 0; i < configArray.length(); i++) {
                JSONObject configItem = configArray.getJSONObject(i);
                TimeRange range = new TimeRange();
                // A time with no date lands on the epoch's first day, so "01:30:00" parsed in a
                // UTC zone gives 5400000.
                range.startMillis = dateFormat.parse(configItem.getString("start_time")).getTime();
                range.endMillis = dateFormat.parse(configItem.getString("end_time")).getTime();
                range.passRatio = configItem.getDouble("pass_ratio");
                retList.add(range);
            }
            return retList;
        } catch (Throwable e) {
            throw new ConfigParseException(e);
        }
    }

    public static boolean isInRolloutWindow() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "1aa7c560866244b869758b2050613715", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "1aa7c560866244b869758b2050613715")).booleanValue();
        }
        long now = fixedNowMillis == -1L ? System.currentTimeMillis() : fixedNowMillis;
        // Milliseconds since UTC midnight: 86400000 is one day, so 435600000 (five days plus an
        // hour) gives 3600000.
        long timeOfToday = now % 86400000;

        boolean isInWindow = false;
        int attempts = MTWebViewConfigManager.getAttemptCount();
        if (attempts < MTWebViewConfigManager.getMaxAttemptCount()) {
            try {
                List<TimeRange> ranges = parseTimeRanges();
                if (ranges != null) {
                    for (TimeRange range : ranges) {
                        // Start is inclusive and end is exclusive. The loop has no break, so the
                        // last covering range decides: a roll of 0.4 passes a 0.5 ratio but then
                        // fails a later 0.3 one.
                        if (range.startMillis <= timeOfToday && range.endMillis > timeOfToday) {
                            // passes when the random roll is below the range's ratio
                            isInWindow = sampleRoll < range.passRatio;
                        }
                    }
                }
            } catch (ConfigParseException e) {
                e.printStackTrace();
                isInWindow = true;
            }
        }

        // With a maximum of 3, three passes store 1, 2 and 3; the fourth call skips the ranges,
        // fails and stores 0.
        MTWebViewConfigManager.setAttemptCount(isInWindow ? attempts + 1 : 0);
        return isInWindow;
    }
}
