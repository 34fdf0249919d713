/*
 * Contract for reporting counts, durations and double values, each with two leading string keys
 * and a map of extra fields.
 */
package com.meituan.android.cipstorage;

import java.util.Map;

public interface EventReporter {
    void reportCount(String str, String str2, long j, Map<String, Object> map);

    void reportDuration(String str, String str2, long j, Map<String, Object> map, boolean z);

    void reportDurationDetail(String str, String str2, long j, Map<String, Object> map, boolean z, String str3, String str4);

    void reportValue(String str, String str2, double d, Map<String, Object> map, boolean z, String str3, String str4);
}
