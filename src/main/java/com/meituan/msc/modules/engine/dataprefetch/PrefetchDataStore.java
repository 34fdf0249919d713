/*
 * Storage contract for prefetch records: insert, status update, delete by int id and clear, a
 * JSONArray query, and LocationSnapshot entries listed or fetched by int.
 */
package com.meituan.msc.modules.engine.dataprefetch;

import java.util.Map;

import org.json.JSONArray;

public interface PrefetchDataStore {
    JSONArray query(String str, String[] strArr);

    void clear();

    void deleteById(int i);

    void updateStatus(int i, int i2);

    void insert(int i, String str, String str2);

    void save(String str, int i, long j, boolean z);

    void release();

    Map<String, LocationSnapshot> listEntries(int i);

    LocationSnapshot getEntry(int i);
}
