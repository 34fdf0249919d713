/*
 * Decides whether something is sampled, either by a fresh random draw against a probability or by
 * mapping a key's hash to one of 100 fixed buckets.
 */
package com.meituan.msc.common.utils;

import com.meituan.msc.modules.reporter.ErrorReporter;

/**
 * 采样工具类
 */
public class SampleUtil {
    public static boolean hitWithProbability(double probability) {
        if (probability <= 0) {
            return false;
        } else if (probability >= 1.0) {
            return true;
        } else {
            return Math.random() < probability;
        }
    }

    /**
     * 判断 key 是否命中采样桶（桶号取 hashCode 对 100 取模）
     */
    public static boolean isSampled(final Object key, final int samplingRate) {
        if (key == null) {
            return false;
        }
        // Clearing the sign bit keeps buckets within 0 to 99; a hash of -7 becomes 2147483641,
        // which is bucket 41, so a rate of 30 hits buckets 0 to 29.
        int bucket = (key.hashCode() & Integer.MAX_VALUE) % 100;

        ErrorReporter.debug("SampleUtil", "isSampled: " + bucket + ", " + samplingRate);

        if (bucket < samplingRate) {
            return true;
        }
        return false;
    }
}
