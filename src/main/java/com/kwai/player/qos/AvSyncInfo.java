/*
 * Holds one window's audio/video sync statistics as six int fields, and exports them either as an
 * ordered map or as a JSON-style string with the same keys.
 */
package com.kwai.player.qos;

import android.support.annotation.Keep;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

@Keep
public final class AvSyncInfo {
    /**
     * Fields are public and mutable, and neither constructor checks ranges, so values are reported
     * exactly as set.
     */
    public int window_oos_cnt = 0;
    public int window_len_ms = 0;
    public int covered_oos_ms = 0;
    public int oos_ratio_pct = 0;
    public int window_max_abs_ms = 0;
    public int window_avg_abs_ms = 0;

    public AvSyncInfo() {
    }

    public AvSyncInfo(int window_oos_cnt, int window_len_ms, int covered_oos_ms, int oos_ratio_pct, int window_max_abs_ms, int window_avg_abs_ms) {
        this.window_oos_cnt = window_oos_cnt;
        this.window_len_ms = window_len_ms;
        this.covered_oos_ms = covered_oos_ms;
        this.oos_ratio_pct = oos_ratio_pct;
        this.window_max_abs_ms = window_max_abs_ms;
        this.window_avg_abs_ms = window_avg_abs_ms;
    }

    public Map<String, Number> toMap() {
        // A LinkedHashMap keeps insertion order, so keys come out in the same order as in
        // toString; each int is autoboxed to Integer.
        Map map = new LinkedHashMap();
        map.put("window_oos_cnt", this.window_oos_cnt);
        map.put("window_len_ms", this.window_len_ms);
        map.put("covered_oos_ms", this.covered_oos_ms);
        map.put("oos_ratio_pct", this.oos_ratio_pct);
        map.put("window_max_abs_ms", this.window_max_abs_ms);
        map.put("window_avg_abs_ms", this.window_avg_abs_ms);
        return map;
    }

    public String toString() {
        // Locale.US keeps the %d output in ASCII digits whatever the device locale, so the text
        // stays valid JSON; a default instance yields {"window_oos_cnt":0,...} with every value 0.
        return String.format(Locale.US, "{\"window_oos_cnt\":%d,\"window_len_ms\":%d,\"covered_oos_ms\":%d,\"oos_ratio_pct\":%d,\"window_max_abs_ms\":%d,\"window_avg_abs_ms\":%d}", new Object[]{this.window_oos_cnt, this.window_len_ms, this.covered_oos_ms, this.oos_ratio_pct, this.window_max_abs_ms, this.window_avg_abs_ms});
    }
}
