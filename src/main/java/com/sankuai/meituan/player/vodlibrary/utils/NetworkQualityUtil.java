/*
 * Holds a Metrics value type for network quality and a single static NetworkQualityListener slot,
 * which setListener replaces on each call.
 */
package com.sankuai.meituan.player.vodlibrary.utils;

import android.support.annotation.Keep;

public class NetworkQualityUtil {
    public static class Metrics {
        public float score;
        public float rate;
        public float ratio;
        public int count;
        public int level;

        @Keep
        public Metrics(float score, float rate, float ratio, int count, int level) {
            this.score = score;
            this.rate = rate;
            this.ratio = ratio;
            this.count = count;
            this.level = level;
        }

        @Keep
        public Metrics() {
            // Every field starts at -1, so an unfilled Metrics can be told apart from real
            // readings.
            this(-1, -1, -1, -1, -1);
        }
    }

    public interface NetworkQualityListener {
    }

    private static NetworkQualityListener listener;

    public static void setListener(NetworkQualityListener listener) {
        NetworkQualityUtil.listener = listener;
    }
}
