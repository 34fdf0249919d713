package com.meituan.hotel.shutter;

/**
 * One page of list data. init() prepares a freshly parsed page, size() counts its items, and
 * append() merges the next page into this one and returns the merged data.
 */
public interface PagedData<T> extends LoadResult {

    void init();

    int size();

    PagedData<T> append(PagedData<T> other);
}
