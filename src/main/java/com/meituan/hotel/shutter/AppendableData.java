package com.meituan.hotel.shutter;

/**
 * Data whose next page can be merged in: init() prepares a freshly parsed page, size() counts its
 * items, append() merges the next page and returns the merged data.
 */
public interface AppendableData extends LoadResult {

    void init();

    int size();

    AppendableData append(AppendableData other);
}
